/*
 * Base activity that applies a colour overlay named by the PRIMARY_COLOR preference, falling back
 * to OverlayPrimaryColorDarkGreen. It keeps that name in themeName so that refreshTheme can tell
 * when the stored value has changed.
 */
package app.chat.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.util.CommonUtils;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

public abstract class ThemedActivity extends AppCompatActivity {
    public String themeName = "";

    /** Update theme */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = this.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE);
        themeName = prefs.getString("PRIMARY_COLOR", "OverlayPrimaryColorDarkGreen");
        // The style is applied before super.onCreate so that views built afterwards already use
        // the overlay.
        this.getTheme().applyStyle(CommonUtils.getOverlayColorRes(themeName), true);

        super.onCreate(savedInstanceState);
    }

    /** Re-applies the theme and recreates the activity when the stored primary color has changed. */
    public final void refreshTheme() {
        SharedPreferences prefs = this.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE);
        String newTheme = prefs.getString("PRIMARY_COLOR", "OverlayPrimaryColorDarkGreen");
        // Names are compared ignoring case; on a change, recreate restarts the activity, and the
        // new onCreate reads the preference again.
        if (!newTheme.equalsIgnoreCase(themeName)) {
            themeName = newTheme;
            this.getTheme().applyStyle(CommonUtils.getOverlayColorRes(themeName), true);
            recreate();
        }
    }
}
