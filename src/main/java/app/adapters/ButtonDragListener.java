package app.adapters;

import android.view.DragEvent;
import android.view.View;

import com.mivivan.lorlara.NortedorSettingsActivity;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Hands the bound holder to the settings screen's item touch helper whenever
 * a drag event reaches a button, toggle or slider row.
 */
public final class ButtonDragListener implements View.OnDragListener {

    // Row kind: 0 button, 1 toggle, 2 slider
    public final int action;
    /**
     * The adapter's host must be the NortedorSettingsActivity, so this listener only works with
     * the settings constructor.
     */
    public final ButtonListAdapter adapter;
    public final ViewHolder holder;

    public ButtonDragListener(ButtonListAdapter adapter, ViewHolder holder, int action) {
        this.action = action;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onDrag(View v, DragEvent event) {
        // All three row kinds do the same thing; the kind is kept but does not change behaviour.
        return switch(action) {

            case 0: {

                NortedorSettingsActivity activity = (NortedorSettingsActivity) adapter.host;
                ViewHolder holder = this.holder;
                // Any drag event reaching the row starts a drag of this holder through the item
                // touch helper.
                activity.itemTouchHelper.startDrag(holder);

                // Returning false refuses the drag event itself, so the row gets no more events
                // from that drag.
                yield false;
            }
            case 1: {

                NortedorSettingsActivity activity = (NortedorSettingsActivity) adapter.host;
                ViewHolder swholder = holder;
                activity.itemTouchHelper.startDrag(swholder);

                yield false;
            }
            default: {

                NortedorSettingsActivity activity = (NortedorSettingsActivity) adapter.host;
                ViewHolder sholder = holder;
                activity.itemTouchHelper.startDrag(sholder);

                yield false;
            }
        };
    }
}
