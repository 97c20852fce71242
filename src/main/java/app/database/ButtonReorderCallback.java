/*
 * Lets the user drag rows of a RecyclerView into a new order and saves the new order of every
 * button to the database after each move. ItemTouchHelper calls getMovementFlags to decide which
 * gestures a row allows, then onMove to reorder the adapter's widgets list, and onChildDraw and
 * clearView to fade a swiped row and then restore it. The adapter's widgets list and its
 * audioState, cast to DatabaseHelper, are the state shared with the adapter, and onMove expects
 * every widget to be a NortedorButton.
 */
package app.database;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ButtonListAdapter;
import events.LogEvent;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.data.NortedorButton;

import java.util.Collections;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.ItemTouchHelper.Callback;

/**
 * Item touch callback that lets the user drag nortedor buttons into a new order and persists
 * every button's position after each move.
 */
public final class ButtonReorderCallback extends Callback {
    /**
     * A reference to the adapter
     */
    public final ButtonListAdapter adapter;


    public ButtonReorderCallback(ButtonListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
        // A grid allows dragging in all four directions and no swipe, since the swipe flags are 0.
        // A list allows only vertical dragging, plus swiping toward start or end.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                    ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
        // Returning false rejects the move, so rows whose v fields differ never trade places.
        if (viewHolder.v != target.v) {
            return false;
        }
        int from = viewHolder.b();
        int to = target.b();

        // The dragged item moves one slot at a time through adjacent swaps, and every item in
        // between shifts by one. For example, from 1 to 4 swaps (1,2), (2,3) and (3,4), so the old
        // items 2 to 4 end up at 1 to 3.
        if (from < to) {
            for (int i = from; i < to; i++) {
                try {
                    // This index check skips any swap past the end of the list, so a target beyond
                    // the last index only carries the item to the end.
                    if (i + 1 < adapter.widgets.size()) {
                        Collections.swap(adapter.widgets, i, i + 1);
                    }
                } catch (Exception ex) {
                    // A failed swap is logged, and the loop goes on with the next pair.
                    A2_2.d(ex).post(new LogEvent("NortedorSetting", "LOG",
                            A2_2.f(ex, new StringBuilder("Exception while moving up: "))));
                }
            }
        } else {
            for (int i = from; i > to; i--) {
                try {
                    if (i < adapter.widgets.size()) {
                        Collections.swap(adapter.widgets, i, i - 1);
                    }
                } catch (Exception ex) {
                    A2_2.d(ex).post(new LogEvent("NortedorSetting", "LOG",
                            A2_2.f(ex, new StringBuilder("Exception while moving down: "))));
                }
            }
        }
        // This runs once the list has been reordered, using the original from and to values.
        adapter.q.c(from, to);

        // Every position is rewritten, not just the two rows at the ends, because the swaps shift
        // every item between from and to. This costs one database update per button on each move.
        for (int x = 0; x < adapter.widgets.size(); x++) {
            // If widgets holds anything other than a NortedorButton, this cast throws
            // ClassCastException.
            NortedorButton b = (NortedorButton) adapter.widgets.get(x);
            b.setPosition(x);
            ((DatabaseHelper) adapter.audioState).updateNortedorButton(b);
            adapter.e(x);
        }

        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        View view = viewHolder.q;
        // This undoes the fading applied in onChildDraw, so a released or recycled row is not left
        // partly transparent.
        view.setAlpha(1.0f);
    }

    @Override
    public void onSwiped(ViewHolder viewHolder, int direction) {
        adapter.e(viewHolder.b());
    }

    @Override
    public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
        viewHolder.b();
    }

    @Override
    public void onChildDraw(Canvas c,
                  RecyclerView recyclerView,
                  ViewHolder viewHolder,
                  float dX,
                  float dY,
                  int actionState,
                  boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls linearly with the swipe distance. On a 400px-wide row, dX of -100
            // gives 1 - 100/400 = 0.75, and a swipe across the full width gives 0.
            float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.q.getWidth();
            View view = viewHolder.q;
            view.setAlpha(alpha);
            view.setTranslationX(dX);
        } else {
            // Dragging and idle states use the default drawing, which moves the row without fading
            // it.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

}
