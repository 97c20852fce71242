/*
 * Shows the chat behaviour preference screen in a fragment under a toolbar, with preferences
 * inflated from an XML resource. On destroy it passes the default EventBus and the
 * "RELOAD_SETTINGS" key to A2_2.r, and up navigation is handled as a back press.
 */
package com.mivivan.lorlara;

import org.greenrobot.eventbus.EventBus;

import androidx.preference.PreferenceManager;

import android.os.Bundle;

import app.chat.ui.ThemedActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;

import com.google.android.gms.internal.measurement.A2_2;

import listeners.ClickListener;

import androidx.preference.PreferenceFragmentCompat;

import java.util.Objects;

public class SettingsChatBehaviourActivity extends ThemedActivity {
    public static class ChatBehaviourFragment extends PreferenceFragmentCompat {

        @Override
        public final void onCreatePreferences(String rootKey) {
            PreferenceManager.getDefaultSharedPreferences(requireContext().getApplicationContext());
            setPreferencesFromResource(2132148231, rootKey);
        }
    }

    public static final int DEFAULT_INT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(2131558449);
        setSupportActionBar(findViewById(R.id.toolbar));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        findViewById(R.id.actionbar_close_button).setOnClickListener(new ClickListener(12, this));
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment itself.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            BackStackRecord ft = new BackStackRecord(fm);
            ft.replace(R.id.frame_container, new ChatBehaviourFragment());
            ft.commit(false);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // onDestroy also runs when the activity is recreated, such as on rotation, so this call
        // happens then too and not only when the user leaves.
        A2_2.r("", "RELOAD_SETTINGS", EventBus.getDefault());
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up is treated as back instead of navigating to a parent; returning true marks the event
        // handled.
        onBackPressed();
        return true;
    }
}
