/*
 * Starts dragging a tab row as soon as a finger touches its handle, by passing the row's holder to
 * the ItemTouchHelper owned by TabActivity.
 */
package app.adapters;

import android.view.MotionEvent;
import android.view.View;

import com.mivivan.lorlara.TabActivity;

public final class TabTouchListener implements View.OnTouchListener {
    public final TabAdapter adapter;

    public final TabViewHolder holder;

    public TabTouchListener(TabAdapter tabAdapter, TabViewHolder tabViewHolder) {
        super();
        this.adapter = tabAdapter;
        this.holder = tabViewHolder;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent e) {
        TabAdapter tabAdapter = this.adapter;
        // 0 is MotionEvent.ACTION_DOWN, so the drag begins on first contact without needing a long
        // press.
        if (e.getAction() == 0) {
            TabActivity tabActivity = (TabActivity) tabAdapter.activity;
            TabViewHolder holder = this.holder;
            tabActivity.itemTouchHelper.startDrag(holder);
        }

        // Returning false leaves the event unconsumed, so the view's other handlers still receive
        // it.
        return false;
    }
}
