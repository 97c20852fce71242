// Stand-in for androidx.preference.PreferenceCategory (AndroidX preference): a titled section of preferences.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

/** A section header row followed by its own preferences; it cannot be tapped. */
public class PreferenceCategory extends PreferenceGroup {
    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean shouldDisableDependents() {
        return !super.isEnabled();
    }

    @Override
    public void n(PreferenceViewHolder holder) {
        super.n(holder);
        holder.itemView.setClickable(false);
        holder.itemView.setFocusable(false);
        android.view.View title = holder.findViewById(android.R.id.title);
        if (title != null) {
            title.setEnabled(true);
        }
    }
}
