/*
 * Scroll listener for three owners, where kind fixes both the owner's type and the behaviour, so
 * an owner of the wrong type fails on its cast. In a, kind 0 (an EventListFragment) and kind 1 (a
 * MainActivity) set a flag and show or hide a bar by whether the list can still scroll, toward the
 * top for kind 0 and the bottom for kind 1. In b, kind 2 (a FastScroller) works out which scroll
 * bars are needed and where their thumbs sit. Any other kind does nothing in either method.
 */
package app.chat.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivan.lorlara.MainActivity;
import androidx.recyclerview.widget.FastScroller;

public final class ScrollListenerAdapter extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object owner;

    public ScrollListenerAdapter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void a(RecyclerView recyclerView, int newState) {
        MainActivity mainActivity;
        EventListFragment eventListFragment;
        switch (this.kind) {
            case 0:
                eventListFragment = (EventListFragment) this.owner;
                // Event list: when the list can no longer scroll up, it is at the top, so it is
                // not scrolled away and the info bar is hidden (8 GONE, 0 VISIBLE).
                if (!eventListFragment.recyclerView.canScrollVertically(-1)) {
                    eventListFragment.scrolledAway = Boolean.FALSE;
                    eventListFragment.infoLayout.setVisibility(8);
                    return;
                } else {
                    eventListFragment.scrolledAway = Boolean.TRUE;
                    eventListFragment.infoLayout.setVisibility(0);
                    return;
                }
            case 1:
                mainActivity = (MainActivity) this.owner;
                // Mirror of kind 0: direction 1 checks the bottom, so at the bottom the lock is
                // released and bottomPanel hidden, and anywhere above it the lock is set and the
                // panel shown.
                if (!mainActivity.chatRecyclerView.canScrollVertically(1)) {
                    mainActivity.isScrollLocked = Boolean.FALSE;
                    mainActivity.bottomPanel.setVisibility(8);
                    return;
                } else {
                    mainActivity.isScrollLocked = Boolean.TRUE;
                    mainActivity.bottomPanel.setVisibility(0);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void b(RecyclerView recyclerView, int dx, int dy) {
        switch (this.kind) {
            case 2:
                int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
                int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                FastScroller scrollBarHelper = (FastScroller) this.owner;
                int computeVerticalScrollRange = scrollBarHelper.s.computeVerticalScrollRange();
                int verticalExtent = scrollBarHelper.r;
                int minRange = scrollBarHelper.a;
                boolean needHorizontal = false;
                // A bar is needed only when content is longer than its extent and the extent is at
                // least minRange; for example range 3000, extent 1000 and minRange 100 give true.
                scrollBarHelper.t = computeVerticalScrollRange - verticalExtent > 0 && verticalExtent >= minRange;
                int computeHorizontalScrollRange = scrollBarHelper.s.computeHorizontalScrollRange();
                int horizontalExtent = scrollBarHelper.q;
                if (computeHorizontalScrollRange - horizontalExtent > 0 && horizontalExtent >= minRange) {
                    needHorizontal = true;
                }
                scrollBarHelper.u = needHorizontal;
                if (scrollBarHelper.t || needHorizontal) {
                    if (scrollBarHelper.t) {
                        // The thumb centre is (offset + extent/2) × extent / range in float,
                        // truncated, and its length is extent²/range capped at extent; offset 500,
                        // extent 1000 and range 4000 give centre 250 and length 250.
                        scrollBarHelper.l = (int) (((computeVerticalScrollOffset + (verticalExtent / 2.0f)) * verticalExtent) / computeVerticalScrollRange);
                        scrollBarHelper.k = Math.min(verticalExtent, (verticalExtent * verticalExtent) / computeVerticalScrollRange);
                    }
                    if (scrollBarHelper.u) {
                        // The same formulas on the horizontal axis.
                        scrollBarHelper.o = (int) (((computeHorizontalScrollOffset + (horizontalExtent / 2.0f)) * horizontalExtent) / computeHorizontalScrollRange);
                        int horizontalThumbLength = (horizontalExtent * horizontalExtent) / computeHorizontalScrollRange;
                        scrollBarHelper.n = Math.min(horizontalExtent, horizontalThumbLength);
                    }
                    // Thumb values are updated whatever v is; only the l(1) call depends on v
                    // being 0 or 1.
                    int state = scrollBarHelper.v;
                    if (state == 0 || state == 1) {
                        scrollBarHelper.l(1);
                        return;
                    }
                    return;
                }
                // With no bar needed, l(0) is called only when v is not already 0, so repeated
                // scrolls do not repeat it.
                if (scrollBarHelper.v != 0) {
                    scrollBarHelper.l(0);
                    break;
                }
                break;
            default:
                return;
        }
    }
}
