/*
 * Chat-actions settings screen: a toolbar with an up arrow, a settings icon handled by
 * NavigationClickListener mode 10, and a PreferenceFragmentCompat inflated from
 * R.xml.settings_chat_actions. That fragment stores values in the default shared preferences by
 * key. The activity does not listen on the EventBus; it only passes the default bus and
 * RELOAD_SETTINGS to A2_2.r when destroyed.
 */
package com.mivivan.lorlara;

import app.chat.ui.ThemedActivity;

import androidx.preference.PreferenceManager;

import ui.NavigationClickListener;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.gms.internal.measurement.A2_2;

import java.util.Objects;

public class SettingsChatActionsActivity extends ThemedActivity {

    public static final int DEFAULT_INT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        setContentView(R.layout.activity_chat_actions);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ((ImageView) findViewById(R.id.imageSettings)).setOnClickListener(new NavigationClickListener(10, this));

        // Skipped when restoring state, because the fragment manager recreates the fragment
        // already added; adding it again would stack two copies in frameContent.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.frameContent, new SettingsChatActionsFragment());
            ft.commit();
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy on every destruction, including recreation on rotation.
        A2_2.r("", "RELOAD_SETTINGS", EventBus.getDefault());
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation is handled as a back press.
        onBackPressed();
        return true;
    }

    public static class SettingsChatActionsFragment extends PreferenceFragmentCompat {

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Keys in the XML map directly to default shared preference entries.
            setPreferencesFromResource(R.xml.settings_chat_actions, rootKey);
        }
    }
}
