package com.mivivan.lorlara;

import events.MessageBus;

import preferences.PreferencesHelper;

import android.os.Bundle;

import app.chat.ui.ThemedActivity;
import app.fragment.FragmentManagerCompat;
import app.fragment.FragmentTransactionBuilder;

import com.google.android.gms.internal.measurement.A2_2;

import listeners.ClickListener;

import preference.PreferenceFragmentBase;

import java.util.Objects;

/**
 * Settings screen that hosts the chat behaviour preference list and broadcasts a reload when it
 * closes.
 */
public class SettingsChatBehaviourActivity extends ThemedActivity {
    public static class ChatBehaviourFragment extends PreferenceFragmentBase {

        @Override
        public final void onCreatePreferences(String rootKey) {
            PreferencesHelper.getPreferences(requireContext().getApplicationContext());
            setPreferencesFromResource(2132148231, rootKey);
        }
    }

    public static final int DEFAULT_INT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesHelper.getPreferences(getApplicationContext());
        setContentView(2131558449);
        setSupportActionBar(findViewById(R.id.toolbar));
        Objects.requireNonNull(getSupportActionBar()).refresh();
        getSupportActionBar().setRefreshing(true);
        findViewById(R.id.actionbar_close_button).setOnClickListener(new ClickListener(12, this));
        // Only add the fragment on a fresh start; after recreation the fragment manager restores
        // it, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManagerCompat fm = getSupportFragmentManager();
            FragmentTransactionBuilder ft = new FragmentTransactionBuilder(fm);
            ft.replace(R.id.frame_container, new ChatBehaviourFragment());
            ft.commit(false);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Posted after the screen is torn down so listeners reread preferences changed here; every
        // settings screen sends the same "RELOAD_SETTINGS" event.
        A2_2.r("", "RELOAD_SETTINGS", MessageBus.getDefault());
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
