/*
 * Holds one tab row and handles taps on it. A tap on the container opens TabEditActivity in update
 * mode for the tab at this row's index. A tap on the switch flips that tab's enabled flag and
 * saves it through the activity's tab repository. Both paths go through the adapter's screen
 * listener to TabActivity and index its tabs list.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chat.ui.TabResultListener;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.TabActivity;
import com.mivivan.lorlara.TabEditActivity;
import com.mivivan.lorlara.data.Tab;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class TabViewHolder extends ViewHolder implements View.OnClickListener {

    public final MaterialSwitch enabledSwitch;

    public final FrameLayout container;

    public final TextView titleText;

    public final TabAdapter adapter;

    public TabViewHolder(TabAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        final var colorCard = itemView.findViewById(R.id.colorCard);
        this.titleText = itemView.findViewById(R.id.titleText);
        // The whole row listens too; a click whose view id matches neither branch does nothing.
        itemView.setOnClickListener(this);
        final var container = itemView.findViewById(R.id.container);
        // The field holds the edit container that TabAdapter uses as the drag handle, while the
        // local container above is the tappable row area.
        this.container = itemView.findViewById(R.id.editContainer);
        this.enabledSwitch = itemView.findViewById(R.id.enabledSwitch);
        container.setOnClickListener(this);
        this.enabledSwitch.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        TabResultListener listener = adapter.screen;
        if (listener != null) {
            final var idx = b();

            TabActivity activity = listener.activity;
            final int id = view.getId();
            if (id == R.id.container) {
                // selectedTab is set before the launch, so the activity holds the tab being
                // edited.
                activity.selectedTab = (Tab) activity.tabs.get(idx);
                Intent intent = new Intent(activity.getApplicationContext(), TabEditActivity.class);
                intent.putExtra("editMode", "update");
                intent.putExtra("selectedTab", activity.selectedTab);
                activity.editTabLauncher.l(intent);
            } else if (id == R.id.enabledSwitch) {
                Tab tab = (Tab) activity.tabs.get(idx);
                activity.selectedTab = tab;
                // The model is flipped from its own value rather than read from the switch, so the
                // switch and the model agree only while they start in the same state, as
                // TabAdapter's h sets them.
                tab.setEnabled(!tab.getEnabled());
                activity.tabRepository.updateBrowserSource(activity.selectedTab);
            }
        }
    }

}
