/*
 * Reacts to a view's bounds changing, where only a bottom edge that moved up counts as shrinking.
 * kind picks which list to scroll and what target must be.
 */
package layout;

import android.view.View;

import com.mivivan.lorlara.MainActivity;

import app.chat.ui.EventListFragment;

/**
 * Keeps a list at its newest item when its view shrinks (the keyboard opening, say): 1 the event
 * list, whose newest event is at the top, unless it was scrolled away from there; 2 the chat,
 * whose newest message is at the bottom, unless its scrolling is locked.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Growth, or a change that keeps the same bottom, leaves the scroll position alone.
        if (bottom >= oldBottom) {
            return;
        }
        if (kind == 1) {
            EventListFragment fragment = (EventListFragment) target;
            if (!Boolean.TRUE.equals(fragment.scrolledAway)) {
                // Posted so the scroll runs after the current layout pass, once the list's new
                // size is known.
                fragment.recyclerView.post(() -> fragment.recyclerView.scrollToPosition(0));
            }
        } else {
            MainActivity activity = (MainActivity) target;
            // A null lock flag counts as unlocked. The empty check keeps size() - 1 from becoming
            // -1.
            if (!Boolean.TRUE.equals(activity.isScrollLocked) && !activity.chatMessages.isEmpty()) {
                activity.chatRecyclerView.post(
                        () -> activity.chatRecyclerView.scrollToPosition(activity.chatMessages.size() - 1));
            }
        }
    }
}
