/*
 * Preference fragment for tier rewards. V passes a resource id and its argument to X, then sets
 * the v field of the T2 and T3 audio-file preferences to AudioFilePreferenceListeners with codes 0
 * and 1. For an EmoteSelectionPreference, W builds an EmoteSelectionDialog from its tierName, with
 * the preference's B value stored under "key", and hands it to R and X.
 */
package app.chat.ui;

import android.os.Bundle;

import androidx.preference.DialogPreference;

import com.mivivan.lorlara.preferences.EmoteSelectionPreference;
import androidx.preference.PreferenceFragmentCompat;

public class TierRewardsSettingsFragment extends PreferenceFragmentCompat {
    @Override
    public final void V(String paramBundle) {
        X(2132148239, paramBundle);
        U("TIER_REWARDS_T2_AUDIO_FILE").v = new AudioFilePreferenceListener(this, 0);
        U("TIER_REWARDS_T3_AUDIO_FILE").v = new AudioFilePreferenceListener(this, 1);
    }

    @Override
    public final void W(DialogPreference paramPreference) {
        dialogs.EmoteSelectionDialog dialogPreference;
        if (paramPreference instanceof EmoteSelectionPreference) {
            EmoteSelectionPreference emoteSelectionPreference = (EmoteSelectionPreference) paramPreference;
            String key = paramPreference.B;
            dialogPreference = new dialogs.EmoteSelectionDialog(emoteSelectionPreference.tierName);
            Bundle localBundle = new Bundle(1);
            localBundle.putString("key", key);
            dialogPreference.Q(localBundle);
        } else {
            dialogPreference = null;
        }
        // dialogPreference is null exactly when the preference is not an EmoteSelectionPreference,
        // so only those other preferences go to super.W.
        if (dialogPreference != null) {
            dialogPreference.R(this);
            dialogPreference.X(k(), null);
        } else {
            super.W(paramPreference);
        }
    }
}
