// Stand-in for Google's flexbox FlexboxLayoutManager (com.google.android.flexbox.FlexboxLayoutManager): a RecyclerView's items in rows that wrap.
package com.google.android.flexbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the items out left to right in rows; with wrapping on (the default) an item that does not
 * fit starts a new row. Each row's free space is shared out as {@code H} (justifyContent) says.
 * The callers' names: {@code g1} setFlexWrap, {@code H} justifyContent, {@code A0} requestLayout.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    public static final int NOWRAP = 0;
    public static final int WRAP = 1;
    public static final int FLEX_START = 0;
    public static final int FLEX_END = 1;
    public static final int CENTER = 2;
    public static final int SPACE_BETWEEN = 3;
    public static final int SPACE_AROUND = 4;
    public static final int SPACE_EVENLY = 5;

    /** How a row's free space is shared out (justifyContent). */
    public int H = FLEX_START;
    private int flexWrap = WRAP;

    /**
     * Ignores the context; the library's constructor also sets alignItems to STRETCH, which
     * stretches each item to its row's height, and this stub never stretches.
     */
    public FlexboxLayoutManager(Context context) {
    }

    /** Turns wrapping on ({@link #WRAP}) or off ({@link #NOWRAP}) (setFlexWrap). */
    public void g1(int flexWrap) {
        if (flexWrap != NOWRAP && flexWrap != WRAP) {
            throw new UnsupportedOperationException("wrap_reverse is not supported in FlexboxLayoutManager");
        }
        if (this.flexWrap != flexWrap) {
            this.flexWrap = flexWrap;
            requestLayout();
        }
    }

    /** Same as requestLayout. */
    public void A0() {
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Vertical scrolling is reported, but scrollVerticallyBy is not overridden, so the base
     * LayoutManager returns 0 and the list does not scroll, unlike the library.
     */
    @Override
    public boolean canScrollVertically() {
        return true;
    }

    /**
     * Measures and places every item on each pass; the library lays out only the items in view and
     * recycles the rest.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        int left = getPaddingLeft();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        List<View> row = new ArrayList<>();
        List<int[]> sizes = new ArrayList<>();
        int rowWidth = 0;
        int top = getPaddingTop();
        for (int position = 0; position < count; position++) {
            View child = recycler.getViewForPosition(position);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (flexWrap == WRAP && !row.isEmpty() && rowWidth + w > available) {
                top += placeRow(row, sizes, left, top, available - rowWidth);
                row.clear();
                sizes.clear();
                rowWidth = 0;
            }
            row.add(child);
            sizes.add(new int[] {w, h});
            rowWidth += w;
        }
        if (!row.isEmpty()) {
            placeRow(row, sizes, left, top, available - rowWidth);
        }
    }

    /** Places one row at {@code top}, sharing {@code free} pixels as justifyContent says; returns its height. */
    private int placeRow(List<View> row, List<int[]> sizes, int left, int top, int free) {
        int n = row.size();
        int height = 0;
        for (int[] size : sizes) {
            height = Math.max(height, size[1]);
        }
        free = Math.max(0, free);
        float x = left;
        float gap = 0;
        switch (H) {
            case FLEX_END:
                x += free;
                break;
            case CENTER:
                x += free / 2f;
                break;
            case SPACE_BETWEEN:
                gap = n > 1 ? free / (float) (n - 1) : 0;
                break;
            case SPACE_AROUND:
                gap = free / (float) n;
                x += gap / 2;
                break;
            case SPACE_EVENLY:
                gap = free / (float) (n + 1);
                x += gap;
                break;
            default:
                break;
        }
        for (int i = 0; i < n; i++) {
            int[] size = sizes.get(i);
            int l = Math.round(x);
            layoutDecoratedWithMargins(row.get(i), l, top, l + size[0], top + size[1]);
            x += size[0] + gap;
        }
        return height;
    }
}
