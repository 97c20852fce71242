package app.chat.ui;

import com.mivivan.lorlara.TabActivity;

/**
 * Refreshes the tab list whenever the tab editor returns, whatever the result.
 */
public final class TabResultListener implements e.b_2 {
    public final TabActivity activity;

    public TabResultListener(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void l(Object o) {
        e.a_2 result = (e.a_2) o;

        TabActivity activity = this.activity;
        // The result is not inspected, so cancelling the editor also rebuilds the list.
        activity.setupRecyclerView();
    }
}
