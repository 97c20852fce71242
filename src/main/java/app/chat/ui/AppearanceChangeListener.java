/*
 * Reacts to changes of two appearance preferences, with mode choosing which. Mode 0 treats the new
 * value as a theme name: when the host's activity is the appearance settings screen and the name
 * differs, it stores the name, applies the overlay style for it and recreates the activity so the
 * views are rebuilt with it. Any other mode writes the value as LIGHT_MODE to default shared
 * preferences and then hands RELOAD_LIGHTMODE and the default EventBus to A2_2.r. Both branches
 * return true.
 */
package app.chat.ui;

import android.content.SharedPreferences;

import app.util.CommonUtils;
import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.SettingsAppAppearance;

import java.io.Serializable;
import org.greenrobot.eventbus.EventBus;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

public final class AppearanceChangeListener implements Preference.OnPreferenceChangeListener {

    public final SettingsAppAppearance.SettingsAppAppearanceFragment host;
    public final int mode;

    public AppearanceChangeListener(SettingsAppAppearance.SettingsAppAppearanceFragment settingsAppAppearanceFragment, int i) {
        this.mode = i;
        this.host = settingsAppAppearanceFragment;
    }

    @Override
    public boolean a(Serializable serializable) {
        switch (mode) {
            case 0:
                SettingsAppAppearance.SettingsAppAppearanceFragment fragment = this.host;
                fragment.getClass();
                String str = (String) serializable;
                // If g() returns anything other than the appearance activity, including null,
                // nothing is applied, yet true is still returned.
                if (fragment.g() instanceof SettingsAppAppearance) {
                    SettingsAppAppearance settingsAppAppearance = (SettingsAppAppearance) fragment.g();
                    // The case-insensitive comparison means picking the current theme again, even
                    // in other letter case, skips the recreate.
                    if (!str.equalsIgnoreCase(settingsAppAppearance.themeName)) {
                        settingsAppAppearance.themeName = str;
                        settingsAppAppearance.getTheme().applyStyle(CommonUtils.getOverlayColorRes(settingsAppAppearance.themeName), true);
                        settingsAppAppearance.recreate();
                    }
                }
                return true ;
            default:
                SettingsAppAppearance.SettingsAppAppearanceFragment fragment2 = this.host;
                fragment2.getClass();
                String str2 = (String) serializable;
                // LIGHT_MODE is written before the reload step so anything reading it afterwards
                // sees the new value, though apply finishes the disk write asynchronously.
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(fragment2.g().getApplicationContext()).edit();
                edit.putString("LIGHT_MODE", str2);
                edit.apply();
                A2_2.r("", "RELOAD_LIGHTMODE", EventBus.getDefault());
                return true;
        }
    }
}
