// Stand-in for AndroidX coordinatorlayout CoordinatorLayout (androidx.coordinatorlayout.widget.CoordinatorLayout): only the members this app calls.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.WindowInsetsCompat;

/**
 * Lays its children out like a frame, then lets each child's {@link Behavior} place it. The
 * callers' names: {@code C_3} the last window insets (mLastInsets), {@code D_3} whether the
 * status bar background is drawn (mDrawStatusBarBackground).
 */
public class CoordinatorLayout extends FrameLayout {
    public WindowInsetsCompat C_3;
    public boolean D_3;

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The frame pass does all the placing here, since this stub extends FrameLayout; the
        // library's CoordinatorLayout extends ViewGroup and places children itself by anchor,
        // keyline and gravity.
        super.onLayout(changed, left, top, right, bottom);
        int direction = getLayoutDirection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // The behavior's return value is ignored, so a false leaves the child where the frame
            // put it; the library instead falls back to the layout's own onLayoutChild when the
            // behavior returns false.
            if (params instanceof LayoutParams && ((LayoutParams) params).behavior != null) {
                ((LayoutParams) params).behavior.onLayoutChild(this, child, direction);
            }
        }
    }

    /** Lays the child out as this layout would without a behavior (it already is, after the frame pass). */
    public void onLayoutChild(View child, int layoutDirection) {
        // Only re-applies the child's current bounds; the library lays the child out by its
        // anchor, keyline or gravity.
        child.layout(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) p);
        }
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    /** A child's layout params, with its behavior. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public Behavior behavior;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(LayoutParams source) {
            super((MarginLayoutParams) source);
            this.gravity = source.gravity;
            this.behavior = source.behavior;
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public Behavior getBehavior() {
            return behavior;
        }

        @SuppressWarnings("unchecked")
        public void setBehavior(Behavior newBehavior) {
            if (behavior != newBehavior) {
                if (behavior != null) {
                    behavior.onDetachedFromLayoutParams();
                }
                behavior = newBehavior;
                if (newBehavior != null) {
                    newBehavior.onAttachedToLayoutParams(this);
                }
            }
        }
    }

    /** Places and moves one kind of child of a coordinator layout. */
    public abstract static class Behavior<V extends View> {
        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
        }

        public void onAttachedToLayoutParams(LayoutParams params) {
        }

        public void onDetachedFromLayoutParams() {
        }

        /** Places the child; false leaves it where the layout put it. */
        public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
            return false;
        }
    }
}
