/*
 * Saves a row's volume when the user lets go of its slider. SoundAdapter binds one per row with
 * the row's item, its holder and a mode: 0 for AlertSound and anything else for TierReward.
 * Progress changes during the drag are ignored. Only on release is the new value written onto the
 * bound item, then onto the entry at the holder's index in the host activity's list, and that
 * entry is saved through the activity's DatabaseHelper.
 */
package app.adapters;

import android.widget.SeekBar;

import app.chat.ui.AlertSoundSettingCallback;
import app.chat.ui.TierRewardPersonalResultCallback;

import com.mivivan.lorlara.AlertSoundSettingActivity;
import com.mivivan.lorlara.TierRewardPersonalActivity;
import com.mivivan.lorlara.data.AlertSound;
import com.mivivan.lorlara.data.TierReward;

import java.io.Serializable;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.RecyclerView;

public final class VolumeChangeListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    public final int mode;

    public final ViewHolder holder;

    public final Serializable item;

    public final RecyclerView.Adapter adapter;

    public VolumeChangeListener(RecyclerView.Adapter adapter, Serializable item, ViewHolder holder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    private final void applyProgress(SeekBar seekBar, int progress ,boolean fromUser) {

    }

    private final void updateProgress(SeekBar seekBar, int progress, boolean fromUser) {

    }

    private final void onTrackingStart(SeekBar seekBar) {

    }

    private final void onTrackingStop(SeekBar seekBar) {

    }

    /**
     * Left empty, so dragging from 0 to 100 causes no writes until the slider is released.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}


    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        SoundAdapter localAdapter = (SoundAdapter) adapter;
        // Mode 0 means AlertSound; an item of the other type would fail the cast.
        if (mode == 0) {
            int volume = seekBar.getProgress();
            AlertSound sound = (AlertSound) item;
            sound.setAudioVolume(volume);
            // Saving goes through activeHost; if it is null, only the bound item changes, in
            // memory.
            AlertSoundSettingCallback screen = (AlertSoundSettingCallback) localAdapter.activeHost;
            if (screen != null) {
                final var idx = holder.b();
                AlertSoundSettingActivity activity = screen.activity;
                // Both the bound item and the list entry are written, so they stay in step even if
                // they are separate objects; releasing at 40 sets 40 on both and saves the stored
                // one.
                AlertSound stored = (AlertSound) activity.sounds.get(idx);
                stored.setAudioVolume(seekBar.getProgress());
                activity.databaseHelper.updateAlertSound(stored);
            }
        } else {
            // Boxed to Integer to match TierReward's volume setter.
            Integer volume = seekBar.getProgress();
            TierReward reward = (TierReward) item;
            reward.setAudioVolume(volume);
            TierRewardPersonalResultCallback screen = (TierRewardPersonalResultCallback) localAdapter.activeHost;
            if (screen != null) {
                final var idx = holder.b();
                TierRewardPersonalActivity activity = screen.activity;
                TierReward stored = (TierReward) activity.rewards.get(idx);
                stored.setAudioVolume(seekBar.getProgress());
                activity.databaseHelper.updateTierReward(stored);
            }
        }
    }

}
