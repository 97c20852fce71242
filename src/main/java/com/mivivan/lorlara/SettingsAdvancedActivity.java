/*
 * Shows the advanced preferences from R.xml.settings_advanced in a nested PreferenceFragmentCompat
 * under a toolbar with an up arrow. Unlike its siblings, it neither registers on the EventBus nor
 * wires a settings icon. On destroy it passes RELOAD_SETTINGS to A2_2.r.
 */
package com.mivivan.lorlara;

import app.chat.ui.ThemedActivity;

import androidx.preference.PreferenceManager;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.gms.internal.measurement.A2_2;

import java.util.Objects;

public class SettingsAdvancedActivity extends ThemedActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        setContentView(R.layout.activity_settings_advanced);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Added only on first creation; after a configuration change the restored fragment is
        // reused.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.frameContent, new SettingsAdvancedFragment());
            ft.commit();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // onDestroy also runs on recreation, such as rotation, so this call is not limited to the
        // user leaving the screen.
        A2_2.r("", "RELOAD_SETTINGS", EventBus.getDefault());
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public static class SettingsAdvancedFragment extends PreferenceFragmentCompat {

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Preferences bind to default shared preferences by their keys, so edits persist
            // without extra code.
            setPreferencesFromResource(R.xml.settings_advanced, rootKey);
        }
    }
}
