// Stand-in for AndroidX customview ViewDragHelper (androidx.customview.widget.ViewDragHelper): only the members this app calls.
package androidx.customview.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/** Moves a child view of a parent to a point over time (settling). */
public class ViewDragHelper {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    private static final int BASE_SETTLE_DURATION = 256;
    private static final Interpolator QUINTIC = t -> {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    };

    private final ViewGroup parent;
    private final Callback callback;
    private final OverScroller scroller;
    private View capturedView;
    private int dragState = STATE_IDLE;

    private ViewDragHelper(ViewGroup parent, Callback callback) {
        this.parent = parent;
        this.callback = callback;
        this.scroller = new OverScroller(parent.getContext(), QUINTIC);
    }

    public static ViewDragHelper create(ViewGroup forParent, Callback cb) {
        return new ViewDragHelper(forParent, cb);
    }

    public int getViewDragState() {
        return dragState;
    }

    public View getCapturedView() {
        return capturedView;
    }

    /** Starts moving the child so its left and top reach the given point; false if it is there already. */
    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        capturedView = child;
        int startLeft = child.getLeft();
        int startTop = child.getTop();
        int dx = finalLeft - startLeft;
        int dy = finalTop - startTop;
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation();
            setDragState(STATE_IDLE);
            return false;
        }
        int distance = Math.max(Math.abs(dx), Math.abs(dy));
        // Scaled by the parent's larger side here; the library scales by the drag range its
        // callback reports for each axis.
        int range = Math.max(1, Math.max(parent.getWidth(), parent.getHeight()));
        int duration = (int) (BASE_SETTLE_DURATION * (1 + (float) distance / range));
        scroller.startScroll(startLeft, startTop, dx, dy, Math.min(duration, 600));
        setDragState(STATE_SETTLING);
        return true;
    }

    /** Moves the view one step; true while it is still settling. */
    public boolean continueSettling(boolean deferCallbacks) {
        if (dragState == STATE_SETTLING && capturedView != null) {
            boolean keepGoing = scroller.computeScrollOffset();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            int dx = x - capturedView.getLeft();
            int dy = y - capturedView.getTop();
            if (dx != 0) {
                capturedView.offsetLeftAndRight(dx);
            }
            if (dy != 0) {
                capturedView.offsetTopAndBottom(dy);
            }
            if (dx != 0 || dy != 0) {
                callback.onViewPositionChanged(capturedView, x, y, dx, dy);
            }
            if (keepGoing && x == scroller.getFinalX() && y == scroller.getFinalY()) {
                scroller.abortAnimation();
                keepGoing = false;
            }
            if (!keepGoing) {
                if (deferCallbacks) {
                    parent.post(() -> setDragState(STATE_IDLE));
                } else {
                    setDragState(STATE_IDLE);
                }
            }
        }
        return dragState == STATE_SETTLING;
    }

    /** Same as {@link #continueSettling(boolean)} with the callbacks deferred. */
    public boolean continueSettling() {
        return continueSettling(true);
    }

    public void abort() {
        scroller.abortAnimation();
        setDragState(STATE_IDLE);
    }

    private void setDragState(int state) {
        if (dragState != state) {
            dragState = state;
            callback.onViewDragStateChanged(state);
            if (state == STATE_IDLE) {
                capturedView = null;
            }
        }
    }

    /** Hears the helper's state and the view's moves. */
    public abstract static class Callback {
        public void onViewDragStateChanged(int state) {
        }

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public abstract boolean tryCaptureView(View child, int pointerId);
    }
}
