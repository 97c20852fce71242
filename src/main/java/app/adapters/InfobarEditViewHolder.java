/*
 * Binds the icon and label views of one infobar row and, only when the adapter is editable, wires
 * the delete button to remove this row's widget.
 */
package app.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import rewards.RewardsHolder;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class InfobarEditViewHolder extends ViewHolder implements View.OnClickListener  {
    public final InfobarAdapter adapter;

    public final ImageView icon;
    public final TextView label;


    public InfobarEditViewHolder(InfobarAdapter adapter, View layoutView) {
        super(layoutView);

        this.adapter = adapter;

        this.icon = layoutView.findViewById(2131362769);
        this.label = layoutView.findViewById(2131362770);

        Button deleteButton = layoutView.findViewById(2131362082);

        // Non-editable rows hide the button instead of leaving it inactive.
        if (adapter.editable) deleteButton.setOnClickListener(this);
        else deleteButton.setVisibility(View.GONE);
    }

    @Override
    public final void onClick(View view) {
        RewardsHolder r = this.adapter.rewardsHolder;
        if (r != null) {
            int posAbs = this.getAdapterPosition();
            // A negative position (NO_POSITION, once the row is no longer bound) ends the tap
            // without removing anything. Otherwise the widget is removed from rewardsHolder's
            // list, and RecyclerView is notified that one item left at that index.
            if (posAbs < 0) return;
            ((ArrayList) r.widgets).remove(posAbs);
            ((InfobarAdapter) r.adapter).observable.notifyItemRangeRemoved(posAbs, 1);
        }
    }


}
