// Stand-in for androidx.preference.PreferenceScreen (AndroidX preference): the root of a preference XML.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

/** The top of a preference hierarchy, shown as the rows of a PreferenceFragmentCompat. */
public final class PreferenceScreen extends PreferenceGroup {
    public PreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
