/*
 * Appearance settings screen: a PreferenceFragmentCompat built from R.xml.settings_app_appearance.
 * Its PRIMARY_COLOR and LIGHT_MODE preferences get AppearanceChangeListener instances, so changes
 * are handled as they are made. The activity sets up the toolbar's up arrow and the settings icon
 * (NavigationClickListener mode 8), and on destroy it passes RELOAD_SETTINGS to A2_2.r.
 */
package com.mivivan.lorlara;

import app.chat.ui.AppearanceChangeListener;
import app.chat.ui.ThemedActivity;

import androidx.preference.PreferenceManager;

import ui.NavigationClickListener;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.gms.internal.measurement.A2_2;

import java.util.Objects;

public class SettingsAppAppearance extends ThemedActivity {

    public static final int DEFAULT_INT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        setContentView(R.layout.activity_app_appearance);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ((ImageView) findViewById(R.id.imageSettings)).setOnClickListener(new NavigationClickListener(8, this));

        // Skipped on recreation, since the fragment manager restores the fragment it already
        // holds.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.frameContent, new SettingsAppAppearanceFragment());
            ft.commit();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, rotation included, after super.onDestroy.
        A2_2.r("", "RELOAD_SETTINGS", EventBus.getDefault());
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation acts as back.
        onBackPressed();
        return true;
    }

    public static class SettingsAppAppearanceFragment extends PreferenceFragmentCompat {

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.settings_app_appearance, rootKey);

            // findPreference returns null when the key is absent from the XML, so each listener is
            // attached only if its preference exists. The listener gets the fragment plus a mode:
            // 0 for the color, 1 for light mode.
            Preference primaryColorPreference = findPreference("PRIMARY_COLOR");
            if(primaryColorPreference!=null){
                primaryColorPreference.setOnPreferenceChangeListener(new AppearanceChangeListener(this, 0));
            }

            Preference lightModePreference = findPreference("LIGHT_MODE");
            if(lightModePreference!=null){
                lightModePreference.setOnPreferenceChangeListener(new AppearanceChangeListener(this, 1));
            }


        }
    }
}
