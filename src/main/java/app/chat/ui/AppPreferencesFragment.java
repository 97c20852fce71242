package app.chat.ui;

import com.mivivan.lorlara.R;

/**
 * Shows the app behavior preference screen.
 */
public class AppPreferencesFragment extends s0.t_2 {
    @Override
    public final void V(String str) {
        X(R.xml.preferences_app_behavior, str);
    }
}
