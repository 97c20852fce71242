// Stand-in for Material Components' Snackbar (com.google.android.material.snackbar.Snackbar): a short message with an optional action at the edge of the screen.
package com.google.android.material.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * A bar with a message and an action button, shown in the nearest fitting parent of the view it is
 * made from: a CoordinatorLayout, else the content frame of the window, else the outermost frame.
 * The callers' short names: {@code f} make, {@code g} show, {@code i_2} the bar view.
 */
public class Snackbar extends BaseTransientBottomBar<Snackbar> {
    private final TextView messageView;
    private final Button actionView;

    private Snackbar(ViewGroup parent, LinearLayout content, TextView messageView, Button actionView) {
        super(parent, content);
        this.messageView = messageView;
        this.actionView = actionView;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(8 * density);
        content.setPadding(2 * padding, padding, padding, padding);
        // Colors and sizes are fixed here, whereas the real Snackbar inflates its layout and takes
        // its background, text and action colors from the theme.
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xff323232);
        background.setCornerRadius(4 * density);
        content.setBackground(background);
        content.setMinimumHeight(Math.round(48 * density));

        TextView message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setMaxLines(2);
        message.setEllipsize(TextUtils.TruncateAt.END);
        content.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        Button action = new Button(context);
        action.setVisibility(View.GONE);
        action.setBackground(null);
        action.setTextColor(0xffbb86fc);
        content.addView(action, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Snackbar snackbar = new Snackbar(parent, content, message, action);
        snackbar.setText(text);
        snackbar.setDuration(duration);
        return snackbar;
    }

    /** Same as {@link #make(View, CharSequence, int)}. */
    public static Snackbar f(View view, CharSequence text, int duration) {
        return make(view, text, duration);
    }

    /** The CoordinatorLayout above {@code view}, else the window's content frame, else the outermost frame. */
    static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        View current = view;
        while (current != null) {
            if (current instanceof CoordinatorLayout) {
                return (ViewGroup) current;
            }
            if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) {
                    return (ViewGroup) current;
                }
                fallback = (ViewGroup) current;
            }
            Object parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return fallback;
    }

    public Snackbar setText(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    /** Shows an action button with {@code text}; a click calls {@code listener} and dismisses the bar. */
    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        if (TextUtils.isEmpty(text) || listener == null) {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        } else {
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(text);
            actionView.setOnClickListener(v -> {
                listener.onClick(v);
                dismiss();
            });
        }
        return this;
    }
}
