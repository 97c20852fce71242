// Stand-in for Material Components' SideSheetBehavior (com.google.android.material.sidesheet.SideSheetBehavior): places a CoordinatorLayout child as a sheet sliding in from the end edge.
package com.google.android.material.sidesheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.WeakReference;

/**
 * Lays its sheet out against the end edge of the coordinator (expanded) or just past it
 * (hidden). The callers' names: {@code x} the state (2 while settling), {@code w}
 * setStateInternal, {@code F} the sheet (viewRef), {@code y_3} the drag helper (viewDragHelper;
 * this stand-in moves the sheet at once, so there is none).
 */
public class SideSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    /** The state. */
    public int x = STATE_HIDDEN;
    /** The sheet, once laid out. */
    public WeakReference<V> F;
    /** The drag helper. */
    public ViewDragHelper y_3;
    private int parentWidth;
    private boolean rightEdge = true;

    public SideSheetBehavior() {
    }

    public SideSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the state and moves the sheet there (setStateInternal). */
    public void w(int state) {
        // This stub only stores the state and moves the sheet straight to its place, with no
        // settling animation; the real setStateInternal also tells the registered state callbacks
        // of the change.
        if (x == state) {
            return;
        }
        x = state;
        place();
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        if (F == null || F.get() != child) {
            F = new WeakReference<>(child);
        }
        parentWidth = parent.getWidth();
        rightEdge = layoutDirection != View.LAYOUT_DIRECTION_RTL;
        place();
        return true;
    }

    private void place() {
        V sheet = F == null ? null : F.get();
        if (sheet == null || parentWidth == 0) {
            return;
        }
        int width = sheet.getWidth();
        int left;
        if (rightEdge) {
            left = x == STATE_HIDDEN ? parentWidth : parentWidth - width;
        } else {
            left = x == STATE_HIDDEN ? -width : 0;
        }
        sheet.offsetLeftAndRight(left - sheet.getLeft());
    }
}
