package app.adapters;

import android.view.ViewGroup;

import app.recycler.ViewHolderBase;
import app.recycler.AdapterBase;

/**
 * Empty adapter used to clear a nested list. With a count of 0, neither bind nor create should
 * ever be called.
 */
public final class PlaceholderAdapter extends AdapterBase {

    public PlaceholderAdapter() {
    }

    @Override
    public final int getItemCount() {
        return 0;
    }


    @Override
    public final void onBindViewHolder(ViewHolderBase holder, int position) {
        // Reaching this means the count of 0 was bypassed, so the failure is made loud.
        throw new ClassCastException();
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
