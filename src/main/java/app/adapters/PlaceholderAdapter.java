/*
 * An empty adapter: with a count of 0, RecyclerView never asks it to create or bind holders.
 * EventAdapter sets it on subList to clear a nested list.
 */
package app.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.RecyclerView.Adapter;

public final class PlaceholderAdapter extends Adapter {

    public PlaceholderAdapter() {
    }

    @Override
    public final int getItemCount() {
        return 0;
    }


    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        throw new ClassCastException();
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
