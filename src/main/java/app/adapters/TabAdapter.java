/*
 * Lists the user's tabs in TabActivity, each row with a title, an enabled switch and a drag
 * handle. h fills each row from the Tab at that position and attaches a TabTouchListener that
 * starts a drag through the activity, while TabViewHolder handles taps by reaching back through
 * screen. The row count is the size of the list passed in.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.chat.ui.TabHost;
import app.chat.ui.TabResultListener;
import app.database.DatabaseHelper;

import com.mivivan.lorlara.R;
import com.mivivan.lorlara.TabActivity;
import com.mivivan.lorlara.data.Tab;

import java.io.Serializable;
import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.RecyclerView;

public final class TabAdapter extends RecyclerView.Adapter implements Serializable {
    public final DatabaseHelper settings;

    public final ArrayList tabs;

    /**
     * Held as a TabHost, but TabTouchListener casts it back to TabActivity to reach its
     * ItemTouchHelper.
     */
    public final TabHost activity;

    /**
     * Read by TabViewHolder clicks; a null listener makes taps do nothing.
     */
    public final TabResultListener screen;

    public final LayoutInflater inflater;

    public TabAdapter(TabActivity activity, java.util.ArrayList models, final TabResultListener screen) {
        super();
        this.inflater = LayoutInflater.from(activity);
        this.tabs = models;
        this.screen = screen;
        this.activity = activity;
        this.settings = DatabaseHelper.getInstance(activity);
    }

    @Override
    public final int a() {
        return this.tabs.size();
    }

    /**
     * Null entries are skipped, so a recycled row keeps whatever it showed last.
     */
    @Override
    public final void h(ViewHolder holder, int position) {
        final var tab = (Tab) this.tabs.get(position);

        if (tab != null) {
            TabViewHolder viewHolder = (TabViewHolder) holder;
            viewHolder.titleText.setText(tab.getName());
            boolean enabled = tab.getEnabled();
            viewHolder.enabledSwitch.setChecked(enabled);
            // A new listener on each bind ties the drag to this holder.
            var touchListener = new TabTouchListener(this, viewHolder);
            viewHolder.container.setOnTouchListener(touchListener);

        }
    }

    @Override
    public final ViewHolder i(android.view.ViewGroup parent, int id) {
        return new TabViewHolder(this, this.inflater.inflate(R.layout.item_tab, parent, false));
    }
}
