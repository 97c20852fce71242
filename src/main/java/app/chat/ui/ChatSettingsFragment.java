/*
 * Builds the chat settings screen from its preference XML and adjusts it by subscription state.
 * Without PREMIUM_SUBSCRIPTION, three entries get R.layout.settings_text_premium assigned and then
 * x called on them. A RefreshListener is attached to discord, a lambda creating a
 * SendDialogFragment to feedback, and the version entry gets a fixed string.
 * EditTextChipPreference entries get a ChipPreferenceDialog instead of the superclass handling.
 */
package app.chat.ui;

import android.content.SharedPreferences;

import androidx.preference.DialogPreference;

import listeners.RefreshListener;
import dialogs.ChipPreferenceDialog;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.preferences.EditTextChipPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

public class ChatSettingsFragment extends PreferenceFragmentCompat {
    public SharedPreferences sharedPreferences;

    @Override
    public final void V(String str) {
        // Preferences are loaded before anything else so the premium check below sees the stored
        // flag; a missing flag counts as not subscribed.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(i().getApplicationContext());
        X(R.xml.preferences_twitch_chat, str);
        if (!sharedPreferences.getBoolean("PREMIUM_SUBSCRIPTION", false)) {
            U("RAID_DISABLE_FOLLOWERS").U = R.layout.settings_text_premium;
            U("RAID_DISABLE_FOLLOWERS_TIMER").U = R.layout.settings_text_premium;
            U("INFOBAR").U = R.layout.settings_text_premium;
            U("RAID_DISABLE_FOLLOWERS").x();
            U("RAID_DISABLE_FOLLOWERS_TIMER").x();
            U("INFOBAR").x();
        }
        U("discord").v = new RefreshListener(15, this);
        U("feedback").v = preference -> new SendDialogFragment().X(k(), "feedback");
        U("version").z("2.5.003");
    }

    @Override
    public final void W(DialogPreference dialogPreference) {
        ChipPreferenceDialog chipPreferenceDialog;
        // Only EditTextChipPreference gets the chip dialog, built from the preference's B; every
        // other dialog preference falls through to super.W.
        if (dialogPreference instanceof EditTextChipPreference) {
            chipPreferenceDialog = ChipPreferenceDialog.newInstance(dialogPreference.B);
        } else {
            chipPreferenceDialog = null;
        }
        if (chipPreferenceDialog != null) {
            chipPreferenceDialog.R(this);
            chipPreferenceDialog.X(k(), null);
        } else {
            super.W(dialogPreference);
        }
    }
}
