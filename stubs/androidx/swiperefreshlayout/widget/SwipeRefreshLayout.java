// Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout (AndroidX swiperefreshlayout): pull down to refresh its child.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Holds one scrolling child. Pulling down while the child is at its top brings a spinner down with
 * the finger; letting go past the trigger distance shows the spinner and calls the refresh
 * listener, which ends the refresh with setRefreshing(false).
 */
public class SwipeRefreshLayout extends ViewGroup {

    private final ProgressBar mSpinner;
    private final int mTouchSlop;
    private final int mSpinnerSize;
    private final int mTriggerDistance;
    private final int mRestingOffset;
    private View mTarget;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialY;
    private int mSpinnerOffset;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mSpinnerSize = (int) (40 * dp);
        mTriggerDistance = (int) (64 * dp);
        mRestingOffset = (int) (16 * dp);
        // The spinner here is a plain indeterminate ProgressBar, whereas the library draws a round
        // disc with an arrow progress drawable whose colours and size can be set.
        mSpinner = new ProgressBar(context);
        mSpinner.setIndeterminate(true);
        mSpinner.setVisibility(View.GONE);
        addView(mSpinner);
    }

    /** Called when a pull asks for a refresh (g is onRefresh). */
    public interface OnRefreshListener {
        void g();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows or hides the spinner; the listener is not called. */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        // The spinner jumps straight to its resting place or vanishes at once, whereas the library
        // animates it in by scaling up and out by shrinking.
        mSpinnerOffset = refreshing ? mRestingOffset + mSpinnerSize : 0;
        mSpinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        requestLayout();
    }

    private View target() {
        if (mTarget == null || mTarget.getParent() != this) {
            mTarget = null;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mSpinner) {
                    mTarget = getChildAt(i);
                    break;
                }
            }
        }
        return mTarget;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        View target = target();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        mSpinner.measure(MeasureSpec.makeMeasureSpec(mSpinnerSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mSpinnerSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = target();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + target.getMeasuredWidth(),
                    getPaddingTop() + target.getMeasuredHeight());
        }
        int left = (r - l - mSpinnerSize) / 2;
        int top = mSpinnerOffset - mSpinnerSize;
        mSpinner.layout(left, top, left + mSpinnerSize, top + mSpinnerSize);
        mSpinner.bringToFront();
    }

    private boolean canChildScrollUp() {
        View target = target();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mBeingDragged = false;
                mInitialY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mInitialY > mTouchSlop) {
                    mBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Only the first pointer's y is read, and nested scrolling plays no part. The
                // library follows the active pointer through multi-touch and also turns nested
                // scroll overshoot from its child into a pull.
                float pulled = ev.getY() - mInitialY;
                if (!mBeingDragged && pulled > mTouchSlop) {
                    mBeingDragged = true;
                }
                if (mBeingDragged) {
                    mSpinnerOffset = (int) Math.max(0, Math.min(pulled / 2, mTriggerDistance * 1.5f));
                    mSpinner.setVisibility(mSpinnerOffset > 0 ? View.VISIBLE : View.GONE);
                    requestLayout();
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                boolean trigger = mBeingDragged && (ev.getY() - mInitialY) / 2 > mTriggerDistance;
                mBeingDragged = false;
                setRefreshing(trigger);
                if (trigger && mListener != null) {
                    mListener.g();
                }
                return false;
            }
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                setRefreshing(false);
                return false;
            default:
                return true;
        }
    }
}
