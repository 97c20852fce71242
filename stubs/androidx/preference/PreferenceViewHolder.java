// Stand-in for androidx.preference.PreferenceViewHolder (AndroidX preference): the list holder of one preference row.
package androidx.preference;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holds a preference row and remembers the views looked up in it. */
public class PreferenceViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mCachedViews = new SparseArray<>(4);

    PreferenceViewHolder(View itemView) {
        super(itemView);
    }

    public View findViewById(int id) {
        View cached = mCachedViews.get(id);
        if (cached != null) {
            return cached;
        }
        View found = itemView.findViewById(id);
        if (found != null) {
            mCachedViews.put(id, found);
        }
        return found;
    }
}
