// Stand-in for Material Components' BottomSheetDialog (com.google.android.material.bottomsheet.BottomSheetDialog): a dialog whose content is a bottom sheet.
package com.google.android.material.bottomsheet;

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

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.R;

/**
 * Puts its content in a sheet (the frame with id design_bottom_sheet, {@code root}) at the bottom
 * of a full-window CoordinatorLayout, moved by a {@link BottomSheetBehavior} ({@code behavior}).
 * A touch outside the sheet cancels the dialog, and so does the sheet being hidden.
 * {@code insetsListener} keeps the sheet clear of the status bar when it reaches the top.
 */
public class BottomSheetDialog extends android.app.Dialog {
    public BottomSheetBehavior<FrameLayout> behavior;
    /**
     * Nothing in this stub assigns this listener or listens for window insets, unlike Material's
     * dialog, which creates it when drawing edge to edge.
     */
    public EdgeToEdgeCallback insetsListener;
    /** The sheet (bottomSheet). */
    public FrameLayout root;
    private FrameLayout container;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private final BottomSheetBehavior.BottomSheetCallback hideCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                cancel();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    public BottomSheetDialog(Context context) {
        this(context, 0);
    }

    /**
     * The theme goes to Dialog as given, so 0 gives the context's default dialog theme, whereas
     * Material's dialog looks up bottomSheetDialogTheme. This stub also extends the platform
     * Dialog, not AppCompatDialog.
     */
    public BottomSheetDialog(Context context, int theme) {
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
        super.setContentView(wrapInBottomSheet(layoutResId, null, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapInBottomSheet(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapInBottomSheet(0, view, params));
    }

    private void ensureContainerAndBehavior() {
        if (container != null) {
            return;
        }
        Context context = getContext();
        container = new FrameLayout(context);
        CoordinatorLayout coordinator = new CoordinatorLayout(context);
        container.addView(coordinator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View touchOutside = new View(context);
        touchOutside.setSoundEffectsEnabled(false);
        touchOutside.setOnClickListener(v -> {
            if (cancelable && canceledOnTouchOutside && isShowing()) {
                cancel();
            }
        });
        coordinator.addView(touchOutside, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root = new FrameLayout(context);
        root.setId(R.id.design_bottom_sheet);
        // The sheet is always plain white here, whereas Material's dialog takes its background
        // from the theme's bottom sheet style.
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);
        behavior = new BottomSheetBehavior<>();
        behavior.setHideable(cancelable);
        behavior.addBottomSheetCallback(hideCallback);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.setBehavior(behavior);
        coordinator.addView(root, params);
    }

    private View wrapInBottomSheet(int layoutResId, View view, ViewGroup.LayoutParams params) {
        ensureContainerAndBehavior();
        root.removeAllViews();
        if (layoutResId != 0 && view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResId, root, false);
        }
        if (params == null) {
            root.addView(view);
        } else {
            root.addView(view, params);
        }
        return container;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (behavior != null && behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (behavior != null) {
                behavior.setHideable(cancelable);
            }
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (cancel && !cancelable) {
            cancelable = true;
        }
        canceledOnTouchOutside = cancel;
    }

    /**
     * Pads the top of the sheet by the status bar's height while the sheet reaches under it, and
     * gives the status bar dark icons there when the sheet is light.
     */
    public static class EdgeToEdgeCallback extends BottomSheetBehavior.BottomSheetCallback {
        private final View bottomSheet;
        private final int insetTop;
        private final int originalPaddingTop;
        private Window window;
        private boolean lightStatusBar;

        public EdgeToEdgeCallback(View bottomSheet, WindowInsetsCompat insets) {
            this.bottomSheet = bottomSheet;
            this.insetTop = insets.getSystemWindowInsetTop();
            this.originalPaddingTop = bottomSheet.getPaddingTop();
        }

        /** Starts following {@code window}'s status bar (null: none). */
        public void attach(Window window) {
            if (this.window == window) {
                return;
            }
            this.window = window;
            if (window != null) {
                lightStatusBar = (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
            }
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            setPaddingForPosition(bottomSheet);
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            setPaddingForPosition(bottomSheet);
        }

        private void setPaddingForPosition(View sheet) {
            if (sheet == null) {
                sheet = bottomSheet;
            }
            boolean underStatusBar = sheet.getTop() < insetTop;
            sheet.setPadding(sheet.getPaddingLeft(), underStatusBar ? insetTop - sheet.getTop() + originalPaddingTop : originalPaddingTop,
                    sheet.getPaddingRight(), sheet.getPaddingBottom());
            if (window != null) {
                View decor = window.getDecorView();
                int flags = decor.getSystemUiVisibility();
                // Dark status-bar icons are chosen whenever the sheet is under the bar, whatever
                // its colour, whereas Material's callback does so only for a light sheet
                // background.
                boolean light = underStatusBar || lightStatusBar;
                decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
}
