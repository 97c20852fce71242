// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX recyclerview): items in one vertical or horizontal line.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stacks the items one after another along its orientation. reverseLayout puts the first item at the
 * end; stackFromEnd (or reverseLayout) pushes a short list against the end edge and keeps a list that
 * was scrolled to its end there as items are added.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int mOrientation;
    boolean mReverseLayout;
    boolean mStackFromEnd;

    LinearLayoutManager(int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        mReverseLayout = reverseLayout;
    }

    public LinearLayoutManager(Context context) {
        this(VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this(orientation, reverseLayout);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        mOrientation = orientation;
        requestLayout();
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setReverseLayout(boolean reverseLayout) {
        mReverseLayout = reverseLayout;
        requestLayout();
    }

    public boolean getReverseLayout() {
        return mReverseLayout;
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        mStackFromEnd = stackFromEnd;
        requestLayout();
    }

    public boolean getStackFromEnd() {
        return mStackFromEnd;
    }

    @Override
    boolean layoutFromEnd() {
        return mReverseLayout ^ mStackFromEnd;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return mOrientation == VERTICAL
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        boolean vertical = mOrientation == VERTICAL;
        int offset = vertical ? getPaddingTop() : getPaddingLeft();
        for (int k = 0; k < count; k++) {
            View child = recycler.getViewForPosition(mReverseLayout ? count - 1 - k : k);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (vertical) {
                layoutDecoratedWithMargins(child, getPaddingLeft(), offset, getPaddingLeft() + w, offset + h);
                offset += h;
            } else {
                layoutDecoratedWithMargins(child, offset, getPaddingTop(), offset + w, getPaddingTop() + h);
                offset += w;
            }
        }
        shiftToEnd(offset);
    }

    /** When the line is shorter than the list and it lays out from the end, moves it to the end edge. */
    void shiftToEnd(int end) {
        boolean vertical = mOrientation == VERTICAL;
        int mode = vertical ? getHeightMode() : getWidthMode();
        if (!layoutFromEnd() || mode == View.MeasureSpec.UNSPECIFIED) {
            return;
        }
        int limit = vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
        int shift = limit - end;
        if (shift <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (vertical) {
                child.offsetTopAndBottom(shift);
            } else {
                child.offsetLeftAndRight(shift);
            }
        }
    }
}
