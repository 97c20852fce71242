/*
 * Opens the system file chooser, limited to openable audio, when an audio file preference is
 * tapped. The chooser is sent through one of TierRewardActivity's two launchers, picked by kind.
 */
package app.chat.ui;

import android.content.Intent;

import androidx.preference.Preference;

import com.mivivan.lorlara.R;
import com.mivivan.lorlara.TierRewardActivity;

/**
 * A tap on a tier reward's audio file preference: picks an audio file through TierRewardActivity's
 * launcher of that tier (kind 0: tier 2, kind 1: tier 3), whose callback imports the file.
 */
public final class AudioFilePreferenceListener implements Preference.OnPreferenceClickListener {
    public final TierRewardsSettingsFragment fragment;
    public final int kind;

    public AudioFilePreferenceListener(TierRewardsSettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void d(Preference preference) {
        // The cast fails unless the fragment sits in a TierRewardActivity, and requireActivity
        // throws while the fragment is detached.
        TierRewardActivity activity = (TierRewardActivity) fragment.requireActivity();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Wrapping the intent in a chooser makes the picker show every time, with the
        // sound_file_select title.
        Intent chooser = Intent.createChooser(intent, activity.getString(R.string.sound_file_select));
        // Any kind other than 0 takes the storage launcher.
        if (kind == 0) {
            activity.audioPermissionLauncher.l(chooser);
        } else {
            activity.storagePermissionLauncher.l(chooser);
        }
    }
}
