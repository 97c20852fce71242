// Stand-in for androidx.drawerlayout.widget.DrawerLayout (AndroidX drawerlayout): content with drawers that slide in from the sides.
package androidx.drawerlayout.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A child whose layout_gravity is left/right/start/end is a drawer, any other child is content
 * filling the layout. openDrawer slides a drawer in over a dimmed content, closeDrawer (b) slides it
 * out; a tap on the dimmed content closes the open drawers. Short names as the callers use them:
 * m = isDrawerOpen, h = getDrawerLockMode, b = closeDrawer(view, animate).
 */
public class DrawerLayout extends ViewGroup {

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int LOCK_MODE_LOCKED_OPEN = 2;
    public static final int LOCK_MODE_UNDEFINED = 3;
    private static final int SCRIM_COLOR = 0x99000000;
    private static final int MIN_DRAWER_MARGIN_DP = 64;

    private int mLockModeLeft = LOCK_MODE_UNDEFINED;
    private int mLockModeRight = LOCK_MODE_UNDEFINED;
    private float mScrimOpacity;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    int getDrawerViewAbsoluteGravity(View drawerView) {
        int gravity = ((LayoutParams) drawerView.getLayoutParams()).gravity;
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
    }

    boolean isDrawerView(View child) {
        int absGravity = getDrawerViewAbsoluteGravity(child);
        return (absGravity & (Gravity.LEFT | Gravity.RIGHT)) != 0;
    }

    /** The drawer whose edge is gravity (start/end/left/right), or null. */
    public View findDrawerWithGravity(int gravity) {
        int absHorizGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childAbsGravity = getDrawerViewAbsoluteGravity(child);
            if ((childAbsGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == absHorizGravity) {
                return child;
            }
        }
        return null;
    }

    public static String gravityToString(int gravity) {
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return "LEFT";
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            return "RIGHT";
        }
        return Integer.toHexString(gravity);
    }

    /** Whether drawer is open (isDrawerOpen). */
    public static boolean m(View drawer) {
        return (((LayoutParams) drawer.getLayoutParams()).openState & LayoutParams.FLAG_IS_OPENED) == 1;
    }

    public boolean isDrawerOpen(View drawer) {
        if (!isDrawerView(drawer)) {
            throw new IllegalArgumentException("View " + drawer + " is not a drawer");
        }
        return m(drawer);
    }

    public void setDrawerLockMode(int lockMode, int edgeGravity) {
        int absGravity = Gravity.getAbsoluteGravity(edgeGravity, getLayoutDirection());
        if (absGravity == Gravity.LEFT) {
            mLockModeLeft = lockMode;
        } else if (absGravity == Gravity.RIGHT) {
            mLockModeRight = lockMode;
        }
        View drawer = findDrawerWithGravity(absGravity);
        if (drawer != null && lockMode == LOCK_MODE_LOCKED_OPEN) {
            openDrawer(drawer);
        } else if (drawer != null && lockMode == LOCK_MODE_LOCKED_CLOSED) {
            closeDrawer(drawer);
        }
    }

    /** The lock mode of drawer's edge (getDrawerLockMode). */
    public int h(View drawer) {
        // A view that is not a drawer gets LOCK_MODE_UNLOCKED here; the library throws for it.
        int absGravity = getDrawerViewAbsoluteGravity(drawer) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int mode = absGravity == Gravity.LEFT ? mLockModeLeft : absGravity == Gravity.RIGHT ? mLockModeRight
                : LOCK_MODE_UNDEFINED;
        return mode == LOCK_MODE_UNDEFINED ? LOCK_MODE_UNLOCKED : mode;
    }

    public void openDrawer(View drawerView) {
        openDrawer(drawerView, true);
    }

    public void openDrawer(View drawerView, boolean animate) {
        if (!isDrawerView(drawerView)) {
            throw new IllegalArgumentException("View " + drawerView + " is not a sliding drawer");
        }
        LayoutParams lp = (LayoutParams) drawerView.getLayoutParams();
        // The open flag is set at once here, so m and isDrawerOpen are true from the start of the
        // slide; the library sets it only once the drawer has fully opened.
        lp.openState = LayoutParams.FLAG_IS_OPENED;
        slide(drawerView, 1f, animate);
    }

    public void closeDrawer(View drawerView) {
        b(drawerView, true);
    }

    /** Closes drawerView, sliding it out when animate (closeDrawer). */
    public void b(View drawerView, boolean animate) {
        if (!isDrawerView(drawerView)) {
            throw new IllegalArgumentException("View " + drawerView + " is not a sliding drawer");
        }
        LayoutParams lp = (LayoutParams) drawerView.getLayoutParams();
        // Cleared at once here, so the drawer counts as closed while still sliding out; the
        // library keeps it open until it is fully closed.
        lp.openState = 0;
        slide(drawerView, 0f, animate);
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawerWithGravity(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravityToString(gravity));
        }
        b(drawer, true);
    }

    private void slide(View drawer, float target, boolean animate) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        if (lp.animator != null) {
            lp.animator.cancel();
        }
        if (!animate || !isLaidOut()) {
            setOnScreen(drawer, target);
            return;
        }
        // A fixed 250 ms value animator moves the drawer here; the library settles it through a
        // drag helper.
        ValueAnimator animator = ValueAnimator.ofFloat(lp.onScreen, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> setOnScreen(drawer, (Float) a.getAnimatedValue()));
        lp.animator = animator;
        animator.start();
    }

    private void setOnScreen(View drawer, float onScreen) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        lp.onScreen = onScreen;
        // No drawer listeners hear the slide or the open and close here, unlike the library.
        drawer.setVisibility(onScreen > 0 ? VISIBLE : INVISIBLE);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any measure mode is taken here; the library throws unless both specs are EXACTLY
        // (outside edit mode), and also throws when two drawers share an edge.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int minMargin = (int) (MIN_DRAWER_MARGIN_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (isDrawerView(child)) {
                int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        minMargin + lp.leftMargin + lp.rightMargin, lp.width);
                int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
                        lp.topMargin + lp.bottomMargin, lp.height);
                child.measure(widthSpec, heightSpec);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        mScrimOpacity = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (!isDrawerView(child)) {
                child.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + child.getMeasuredWidth(),
                        lp.topMargin + child.getMeasuredHeight());
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int left = (getDrawerViewAbsoluteGravity(child) & Gravity.LEFT) == Gravity.LEFT
                    ? -childWidth + (int) (childWidth * lp.onScreen)
                    : width - (int) (childWidth * lp.onScreen);
            // The drawer always sits at its top margin here; the library also honours a bottom or
            // center vertical gravity.
            child.layout(left, lp.topMargin, left + childWidth, lp.topMargin + child.getMeasuredHeight());
            child.setVisibility(lp.onScreen > 0 ? VISIBLE : INVISIBLE);
            mScrimOpacity = Math.max(mScrimOpacity, lp.onScreen);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (!isDrawerView(child) && mScrimOpacity > 0) {
            int alpha = (int) (((SCRIM_COLOR & 0xff000000) >>> 24) * mScrimOpacity);
            // The scrim fills the whole canvas here; the library clips it to the content beside
            // the drawer.
            canvas.drawColor(alpha << 24 | (SCRIM_COLOR & 0xffffff));
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a down outside any drawer is taken here; the library's drag helpers also take edge
        // swipes and drags.
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN && openDrawerUnder(ev) == null && anyOpen();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any lift outside a drawer closes here, however far the finger moved; the library closes
        // only on a tap within touch slop.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && openDrawerUnder(ev) == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isDrawerView(child) && m(child) && h(child) != LOCK_MODE_LOCKED_OPEN) {
                    b(child, true);
                }
            }
        }
        return anyOpen();
    }

    private boolean anyOpen() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && ((LayoutParams) child.getLayoutParams()).onScreen > 0) {
                return true;
            }
        }
        return false;
    }

    private View openDrawerUnder(MotionEvent ev) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && child.getVisibility() == VISIBLE && ev.getX() >= child.getLeft()
                    && ev.getX() < child.getRight() && ev.getY() >= child.getTop() && ev.getY() < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && ((LayoutParams) child.getLayoutParams()).onScreen == 0) {
                child.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) p);
        }
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /** Margins, the gravity that makes a child a drawer, and how far the drawer is on screen. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        static final int FLAG_IS_OPENED = 0x1;
        public int gravity = Gravity.NO_GRAVITY;
        float onScreen;
        int openState;
        ValueAnimator animator;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, new int[] {android.R.attr.layout_gravity});
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            this(width, height);
            this.gravity = gravity;
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            gravity = source.gravity;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }
}
