/*
 * Hands the app-behaviour preference XML resource, together with the string it receives, to X;
 * nothing else is set up on this screen.
 */
package app.chat.ui;

import com.mivivan.lorlara.R;
import androidx.preference.PreferenceFragmentCompat;

public class AppPreferencesFragment extends PreferenceFragmentCompat {
    @Override
    public final void V(String str) {
        X(R.xml.preferences_app_behavior, str);
    }
}
