// Stand-in for Material Components' BaseTransientBottomBar (com.google.android.material.snackbar.BaseTransientBottomBar): a bar shown for a while at the edge of a frame.
package com.google.android.material.snackbar;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Holds its bar view ({@code i_2}, real name view) with layout params of the frame it is shown in,
 * adds it to that frame when shown and takes it out when dismissed or when its duration runs out.
 * The window insets the bar keeps clear of are added to its own margins by {@link #updateMargins}.
 */
public abstract class BaseTransientBottomBar<B extends BaseTransientBottomBar<B>> {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;
    static final int SHORT_DURATION_MS = 1500;
    static final int LONG_DURATION_MS = 2750;

    /** The frame the bar is shown in. */
    public final ViewGroup targetParent;
    /** The bar itself (the callers' name for it). */
    public final FrameLayout i_2;
    public final Context context;
    public int extraBottomInset;
    public int extraLeftInset;
    public int extraRightInset;
    private Rect originalMargins;
    private int duration;
    private final Runnable timeout = this::dismiss;

    protected BaseTransientBottomBar(ViewGroup parent, View content) {
        if (parent == null) {
            throw new IllegalArgumentException("Transient bottom bar must have non-null parent");
        }
        this.targetParent = parent;
        this.context = parent.getContext();
        this.i_2 = new FrameLayout(context);
        i_2.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Even in a CoordinatorLayout, the bar gets plain layout params with no behavior, so it
        // cannot be swiped away; the real bar attaches a swipe-to-dismiss behavior there.
        FrameLayout.LayoutParams params = parent instanceof CoordinatorLayout
                ? new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        i_2.setLayoutParams(params);
    }

    public View getView() {
        return i_2;
    }

    @SuppressWarnings("unchecked")
    public B setDuration(int duration) {
        this.duration = duration;
        return (B) this;
    }

    public int getDuration() {
        return duration;
    }

    /** How long the bar stays, in milliseconds; -1 for as long as it is not dismissed. */
    int timeoutMillis() {
        switch (duration) {
            case LENGTH_INDEFINITE:
                return -1;
            case LENGTH_SHORT:
                return SHORT_DURATION_MS;
            case LENGTH_LONG:
                return LONG_DURATION_MS;
            default:
                return duration;
        }
    }

    public void show() {
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            // As Material's SnackbarManager does, a bar shown from another thread is shown on the main thread.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(this::show);
            return;
        }
        // The bar is added at once with no animation, and several bars may show together. In the
        // real bar, showing goes through SnackbarManager, which shows one bar at a time and
        // animates it in.
        if (i_2.getParent() == null) {
            ViewGroup.LayoutParams params = i_2.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                originalMargins = new Rect(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
            updateMargins();
            targetParent.addView(i_2);
        }
        i_2.removeCallbacks(timeout);
        int timeout = timeoutMillis();
        if (timeout >= 0) {
            i_2.postDelayed(this.timeout, timeout);
        }
    }

    /** Same as {@link #show()}. */
    public void g() {
        show();
    }

    public void dismiss() {
        // Removal is immediate, with no exit animation and no dismiss callbacks, unlike the real
        // bar.
        i_2.removeCallbacks(timeout);
        ViewGroup parent = (ViewGroup) i_2.getParent();
        if (parent != null) {
            parent.removeView(i_2);
        }
    }

    /** Puts the extra insets on top of the margins the bar had when it was shown. */
    public void updateMargins() {
        // Nothing in this stub fills the extra insets from the window's insets, as the real bar
        // does; they stay 0 unless a caller sets them.
        ViewGroup.LayoutParams params = i_2.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams) || originalMargins == null) {
            return;
        }
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
        margins.leftMargin = originalMargins.left + extraLeftInset;
        margins.rightMargin = originalMargins.right + extraRightInset;
        margins.bottomMargin = originalMargins.bottom + extraBottomInset;
        i_2.requestLayout();
    }
}
