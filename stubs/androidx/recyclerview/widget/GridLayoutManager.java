// Stand-in for androidx.recyclerview.widget.GridLayoutManager (AndroidX recyclerview): items in rows of spans.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

/**
 * Fills rows of spanCount equal columns (vertical) left to right; an item takes as many columns as
 * the span size lookup says and starts a new row when it no longer fits in the current one.
 */
public class GridLayoutManager extends LinearLayoutManager {

    private static final SpanSizeLookup DEFAULT_LOOKUP = new DefaultSpanSizeLookup();

    int mSpanCount;
    /** The span size lookup, under the two names the callers assign. */
    public SpanSizeLookup mSpanSizeLookup = DEFAULT_LOOKUP;
    public SpanSizeLookup a0 = DEFAULT_LOOKUP;

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(orientation, reverseLayout);
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
        requestLayout();
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        mSpanSizeLookup = lookup == null ? DEFAULT_LOOKUP : lookup;
        a0 = mSpanSizeLookup;
        requestLayout();
    }

    public SpanSizeLookup getSpanSizeLookup() {
        return mSpanSizeLookup != DEFAULT_LOOKUP ? mSpanSizeLookup : a0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        boolean vertical = mOrientation == VERTICAL;
        SpanSizeLookup lookup = getSpanSizeLookup();
        int across = vertical ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        int acrossMode = vertical ? getWidthMode() : getHeightMode();
        int line = vertical ? getPaddingTop() : getPaddingLeft();
        int lineSize = 0;
        int span = 0;
        for (int k = 0; k < count; k++) {
            int position = mReverseLayout ? count - 1 - k : k;
            View child = recycler.getViewForPosition(position);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int size = Math.max(1, Math.min(mSpanCount, lookup.getSpanSize(position)));
            if (span + size > mSpanCount) {
                line += lineSize;
                lineSize = 0;
                span = 0;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int cellStart = acrossMode == View.MeasureSpec.UNSPECIFIED ? 0 : across * span / mSpanCount;
            int cellEnd = acrossMode == View.MeasureSpec.UNSPECIFIED ? 0 : across * (span + size) / mSpanCount;
            int cell = cellEnd - cellStart;
            if (vertical) {
                int used = getWidth() - cell;
                int saved = lp.width;
                if (acrossMode != View.MeasureSpec.UNSPECIFIED && saved < 0) {
                    lp.width = Math.max(0, cell - lp.leftMargin - lp.rightMargin - decorWidth(child));
                }
                measureChildWithMargins(child, Math.max(0, used - getPaddingLeft() - getPaddingRight()), 0);
                lp.width = saved;
                int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
                int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
                int left = getPaddingLeft() + cellStart;
                layoutDecoratedWithMargins(child, left, line, left + w, line + h);
                lineSize = Math.max(lineSize, h);
            } else {
                int used = getHeight() - cell;
                int saved = lp.height;
                if (acrossMode != View.MeasureSpec.UNSPECIFIED && saved < 0) {
                    lp.height = Math.max(0, cell - lp.topMargin - lp.bottomMargin - decorHeight(child));
                }
                measureChildWithMargins(child, 0, Math.max(0, used - getPaddingTop() - getPaddingBottom()));
                lp.height = saved;
                int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
                int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
                int top = getPaddingTop() + cellStart;
                layoutDecoratedWithMargins(child, line, top, line + w, top + h);
                lineSize = Math.max(lineSize, w);
            }
            span += size;
        }
        shiftToEnd(line + lineSize);
    }

    private int decorWidth(View child) {
        return getDecoratedMeasuredWidth(child) - child.getMeasuredWidth();
    }

    private int decorHeight(View child) {
        return getDecoratedMeasuredHeight(child) - child.getMeasuredHeight();
    }

    /** How many columns the item at a position takes. */
    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    /** Every item takes one column. */
    public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }
}
