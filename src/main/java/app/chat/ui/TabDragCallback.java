/*
 * Works on the adapter's tab list: getMovementFlags allows only vertical drags, and onMove
 * reorders adapter.tabs in memory, tells the adapter the row moved, and writes every tab's new
 * position through adapter.settings.updateBrowserSource. onSwiped is empty because the swipe flags
 * are 0.
 */
package app.chat.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.adapters.TabAdapter;

import com.mivivan.lorlara.data.Tab;

import java.util.Collections;

/**
 * Drag to reorder the stream tabs of TabActivity (a touch on a row starts the drag): the tab list
 * follows the finger, and after each move every tab's position is its index, stored in the
 * browsersources table. Swiping is off.
 */
public final class TabDragCallback extends ItemTouchHelper.Callback {
    public final TabAdapter adapter;

    public TabDragCallback(TabAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
        int from = viewHolder.b();
        int to = target.b();
        // If either index falls outside the list, the move is refused and the tabs stay unchanged.
        if (from < 0 || to < 0 || from >= adapter.tabs.size() || to >= adapter.tabs.size()) {
            return false;
        }
        // Moving 2 to 5 shifts the tabs between up by one, as the list shows it.
        Collections.rotate(from < to ? adapter.tabs.subList(from, to + 1) : adapter.tabs.subList(to, from + 1), from < to ? -1 : 1);
        adapter.notifyItemMoved(from, to);
        // All tabs are rewritten after each step, not just the moved ones. A long drag calls
        // onMove once per row crossed, so the stored positions follow every step.
        for (int position = 0; position < adapter.tabs.size(); position++) {
            Tab tab = (Tab) adapter.tabs.get(position);
            tab.setPosition(position);
            adapter.settings.updateBrowserSource(tab);
        }
        return true;
    }

    @Override
    public void onSwiped(ViewHolder viewHolder, int direction) {
    }
}
