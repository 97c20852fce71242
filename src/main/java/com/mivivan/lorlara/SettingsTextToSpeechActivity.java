/*
 * Shows the text-to-speech preference screen in a fragment under a toolbar. When the
 * PREMIUM_SUBSCRIPTION preference is false or missing, the fragment sets a layout resource on U
 * for the three TTS_ALLOWED_* preferences and then calls x() on each. ANDROID_TSS_SETTINGS gets a
 * RefreshListener whether or not that flag is set. Chip-list preferences open a
 * ChipPreferenceDialog, and all other dialog preferences use the default one. On destroy the
 * activity calls A2_2.r with the default EventBus and "RELOAD_SETTINGS".
 */
package com.mivivan.lorlara;

import listeners.RefreshListener;

import org.greenrobot.eventbus.EventBus;

import androidx.preference.PreferenceManager;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.DialogPreference;

import app.chat.ui.ThemedActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.preferences.EditTextChipPreference;

import listeners.ClickListener;

import dialogs.ChipPreferenceDialog;

import androidx.preference.PreferenceFragmentCompat;

import java.util.Objects;

public class SettingsTextToSpeechActivity extends ThemedActivity {
    public static class TextToSpeechFragment extends PreferenceFragmentCompat {

        @Override
        public final void onCreatePreferences(String rootKey) {
            SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(requireContext().getApplicationContext());
            setPreferencesFromResource(2132148238, rootKey);
            // A missing key counts as false, so the three preferences are changed by default.
            boolean isPremium = preferences.getBoolean("PREMIUM_SUBSCRIPTION", false);
            if (!isPremium) {
                // All three keys must exist in the inflated resource, because findPreference
                // returns null for an absent key; every U assignment is done before any x() call.
                findPreference("TTS_ALLOWED_USERS")
                        .U = 2131558595;
                findPreference("TTS_ALLOWED_PREFIX")
                        .U = 2131558595;
                findPreference("TTS_ALLOWED_ROLES")
                        .U = 2131558595;
                findPreference("TTS_ALLOWED_USERS").x();
                findPreference("TTS_ALLOWED_PREFIX").x();
                findPreference("TTS_ALLOWED_ROLES").x();
            }
            // Runs on every path, premium or not.
            findPreference("ANDROID_TSS_SETTINGS").v = new RefreshListener(16, this);
        }

        @Override
        public final void onDisplayPreferenceDialog(DialogPreference preference) {
            // EditTextChipPreference instances get a dialog created from the preference's B value;
            // any other preference falls back to the superclass.
            ChipPreferenceDialog fragment = preference instanceof EditTextChipPreference ? ChipPreferenceDialog.newInstance(preference.B) : null;
            if (fragment != null) {
                fragment.setTarget(this);
                fragment.show(getParentFragmentManager(), null);
            } else {
                super.onDisplayPreferenceDialog(preference);
            }
        }
    }

    public static final int DEFAULT_INT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(2131558453);
        setSupportActionBar(findViewById(R.id.toolbar));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        findViewById(R.id.actionbar_close_button).setOnClickListener(new ClickListener(15, this));
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            BackStackRecord ft = new BackStackRecord(fm);
            ft.replace(R.id.frame_container, new TextToSpeechFragment());
            ft.commit(false);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including recreation.
        A2_2.r("", "RELOAD_SETTINGS", EventBus.getDefault());
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up is handled as a back press; returning true marks the event handled.
        onBackPressed();
        return true;
    }
}
