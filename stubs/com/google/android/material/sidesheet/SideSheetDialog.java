// Stand-in for Material Components' SideSheetDialog (com.google.android.material.sidesheet.SideSheetDialog): a dialog whose content is a side sheet.
package com.google.android.material.sidesheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Puts its content in a full-height sheet at the window's end edge over a dimmed window. A touch
 * beside the sheet cancels the dialog while it is cancelable and canceled on touch outside.
 */
public class SideSheetDialog extends Dialog {
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public SideSheetDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(wrapInSheet(layoutResId, null, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapInSheet(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapInSheet(0, view, params));
    }

    private View wrapInSheet(int layoutResId, View view, ViewGroup.LayoutParams params) {
        Context context = getContext();
        FrameLayout container = new FrameLayout(context);
        View touchOutside = new View(context);
        touchOutside.setSoundEffectsEnabled(false);
        touchOutside.setOnClickListener(v -> {
            if (cancelable && canceledOnTouchOutside && isShowing()) {
                cancel();
            }
        });
        container.addView(touchOutside, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The sheet here is a plain white frame with no SideSheetBehavior, so it does not slide in
        // or out and cannot be dragged away. The real dialog puts the sheet in a CoordinatorLayout
        // under a SideSheetBehavior and dismisses when that sheet is hidden.
        FrameLayout sheet = new FrameLayout(context);
        sheet.setBackgroundColor(Color.WHITE);
        sheet.setClickable(true);
        if (layoutResId != 0 && view == null) {
            view = LayoutInflater.from(context).inflate(layoutResId, sheet, false);
        }
        if (params == null) {
            sheet.addView(view);
        } else {
            sheet.addView(view, params);
        }
        container.addView(sheet, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        return container;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (cancel) {
            cancelable = true;
        }
        canceledOnTouchOutside = cancel;
    }
}
