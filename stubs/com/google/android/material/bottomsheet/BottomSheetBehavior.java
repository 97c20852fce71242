// Stand-in for Material Components' BottomSheetBehavior (com.google.android.material.bottomsheet.BottomSheetBehavior): places a CoordinatorLayout child as a sheet rising from the bottom.
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Lays its sheet out at the bottom of the coordinator: fully shown (expanded), showing only its
 * peek height (collapsed), or below the bottom edge (hidden), and tells its callbacks ({@code m0})
 * of every state change and move. The callers' names: {@code A} from, {@code G} setPeekHeight,
 * {@code k0} the sheet (viewRef).
 */
public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_HALF_EXPANDED = 6;
    public static final int PEEK_HEIGHT_AUTO = -1;

    /** The callbacks (callbacks). */
    public final ArrayList<BottomSheetCallback> m0 = new ArrayList<>();
    /** The sheet, once laid out (viewRef). */
    public WeakReference<V> k0;
    private int state = STATE_COLLAPSED;
    private int peekHeight = PEEK_HEIGHT_AUTO;
    private boolean hideable;
    private int parentHeight;
    private int parentWidth;

    public BottomSheetBehavior() {
    }

    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        // Attributes such as behavior_peekHeight and behavior_hideable are not read here, unlike
        // in Material's behavior, so the peek height starts at PEEK_HEIGHT_AUTO and hideable
        // starts at false until code sets them.
        super(context, attrs);
    }

    /** The behavior of {@code view}, which must be a CoordinatorLayout child with a BottomSheetBehavior. */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        return (BottomSheetBehavior<V>) behavior;
    }

    /** Same as {@link #from(View)}. */
    public static <V extends View> BottomSheetBehavior<V> A(V view) {
        return from(view);
    }

    public void setPeekHeight(int peekHeight) {
        if (this.peekHeight != peekHeight) {
            this.peekHeight = peekHeight;
            if (state == STATE_COLLAPSED) {
                settle();
            }
        }
    }

    /** Same as {@link #setPeekHeight(int)}. */
    public void G(int peekHeight) {
        setPeekHeight(peekHeight);
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
        if (!hideable && state == STATE_HIDDEN) {
            setState(STATE_COLLAPSED);
        }
    }

    public int getState() {
        return state;
    }

    /**
     * This stub moves the sheet straight to the new state's place and reports only the final
     * state, whereas Material's behavior slides the sheet there and reports STATE_SETTLING first.
     */
    public void setState(int state) {
        if (state == STATE_DRAGGING || state == STATE_SETTLING) {
            throw new IllegalArgumentException("STATE_" + (state == STATE_DRAGGING ? "DRAGGING" : "SETTLING") + " should not be set externally.");
        }
        if (state == STATE_HIDDEN && !hideable) {
            return;
        }
        if (this.state == state) {
            return;
        }
        this.state = state;
        settle();
        V sheet = sheet();
        for (BottomSheetCallback callback : new ArrayList<>(m0)) {
            callback.onStateChanged(sheet, state);
        }
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        if (!m0.contains(callback)) {
            m0.add(callback);
        }
    }

    private V sheet() {
        return k0 == null ? null : k0.get();
    }

    /**
     * Touch events are not overridden, so unlike with Material's behavior the user cannot drag or
     * swipe the sheet. It moves only through setState, setPeekHeight and layout.
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        if (k0 == null || k0.get() != child) {
            k0 = new WeakReference<>(child);
        }
        parentHeight = parent.getHeight();
        parentWidth = parent.getWidth();
        settle();
        return true;
    }

    /** The sheet's top for the current state. */
    private int topForState(V sheet) {
        int expanded = Math.max(0, parentHeight - sheet.getHeight());
        switch (state) {
            case STATE_HIDDEN:
                return parentHeight;
            case STATE_COLLAPSED:
                return Math.max(expanded, parentHeight - effectivePeekHeight(sheet));
            case STATE_HALF_EXPANDED:
                return Math.max(expanded, parentHeight / 2);
            default:
                return expanded;
        }
    }

    private int effectivePeekHeight(V sheet) {
        if (peekHeight != PEEK_HEIGHT_AUTO) {
            return peekHeight;
        }
        float density = sheet.getResources().getDisplayMetrics().density;
        return Math.max(Math.round(64 * density), parentHeight - parentWidth * 9 / 16);
    }

    /** Moves the sheet to its state's place and tells the callbacks how far up it now is. */
    private void settle() {
        V sheet = sheet();
        if (sheet == null || parentHeight == 0) {
            return;
        }
        int top = topForState(sheet);
        if (sheet.getTop() != top) {
            sheet.offsetTopAndBottom(top - sheet.getTop());
        }
        int collapsed = parentHeight - Math.min(sheet.getHeight(), effectivePeekHeight(sheet));
        int expanded = Math.max(0, parentHeight - sheet.getHeight());
        float offset;
        if (top > collapsed) {
            int range = parentHeight - collapsed;
            offset = range == 0 ? -1f : (float) (collapsed - top) / range;
        } else {
            int range = collapsed - expanded;
            offset = range == 0 ? 1f : (float) (collapsed - top) / range;
        }
        for (BottomSheetCallback callback : new ArrayList<>(m0)) {
            callback.onSlide(sheet, offset);
        }
    }

    /** Hears the sheet's state changes and moves (offset -1 hidden, 0 collapsed, 1 expanded). */
    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }
}
