/*
 * A single listener class serves five kinds of seek bar, and mode decides how target is cast. Mode
 * 0 is AlertSoundEditActivity, 1 is TierRewardsEditRewardActivity, 2 is AudioFilePreference, 3 is
 * ChatSizePreference and any other value is SeekBarPreference. Modes 0 and 1 act only when the
 * drag ends. Modes 2 and 3 update live state during the drag and save on release. The default
 * branch sets the preference's mTrackingTouch flag between start and stop, which decides when
 * progress changes are synced.
 */
package app.chat.ui;

import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.SeekBarPreference;

import androidx.preference.PreferenceViewHolder;
import com.mivivan.lorlara.AlertSoundEditActivity;
import com.mivivan.lorlara.TierRewardsEditRewardActivity;
import com.mivivan.lorlara.preferences.AudioFilePreference;
import com.mivivan.lorlara.preferences.ChatSizePreference;

/**
 * Shared {@code OnSeekBarChangeListener} for the alert-sound volume,
 * the tier-reward volume, the audio file volume, the chat size
 * preference and {@code SeekBarPreference}, chosen by {@code mode}.
 */
public final class SeekBarChangeDispatcher
        implements SeekBar.OnSeekBarChangeListener
{
    public final int   mode;
    /**
     * Its runtime type must match mode, since every callback casts it without a check.
     */
    public final Object target;

    public SeekBarChangeDispatcher
    (
        int    mode,
        Object target
    ) {
        this.mode   = mode;
        this.target = target;
    }

    /**
     * Always sets mode 3, so the target is handled as a ChatSizePreference.
     */
    public SeekBarChangeDispatcher
    (
        ChatSizePreference target,
        PreferenceViewHolder holder
    ) {
        this.mode   = 3;
        this.target = target;
    }

    private void onSeekPreview
    (
        SeekBar seekBar,
        int     progress,
        boolean fromUser
    ) {
    }
    private void onProgressPreview
    (
        SeekBar seekBar,
        int     progress,
        boolean fromUser
    ) {
    }

    private void onTouchStart
    (
        SeekBar seekBar
    ) {
    }

    private void onSeekStart
    (
        SeekBar seekBar
    ) {
    }
    private void onTouchEnd
    (
        SeekBar seekBar
    ) {
    }
    private void onSeekEnd
    (
        SeekBar seekBar
    ) {
    }


    @Override
    public void onProgressChanged
    (
        SeekBar seekBar,
        int     i,
        boolean b
    ) {
        switch (mode) {
            // Modes 0 and 1 ignore intermediate progress; the value is stored only in
            // onStopTrackingTouch.
            case 0:
            case 1:
                break;
            case 2: {
                // Map the linear progress onto a logarithmic volume
                AudioFilePreference host = (AudioFilePreference) this.target;
                // Progress runs 0..100. Examples: 0 gives 1-log100/log100 = 0; 90 gives
                // 1-log10/log100 = 0.5; 99 gives 1. 100 is taken as 99, so it also gives 1.
                host.logVolume = (float)(1-Math.log(100-Math.min(seekBar.getProgress(), 99))/Math.log(100));
                break;
            }
            case 3: {
                // chatSize and the preview follow every step of the drag, but the size is saved
                // only on release, through mode 3 of onStopTrackingTouch.
                Integer progress = seekBar.getProgress();
                ChatSizePreference host = (ChatSizePreference) this.target;
                host.chatSize = progress;
                host.updatePreview();
                break;
            }
            default: {
                SeekBarPreference host = (SeekBarPreference) this.target;
                // b is true for user changes. The value is synced when updates are continuous or
                // no drag is in progress. Otherwise only the label changes, showing i plus mMin:
                // progress 5 with mMin 10 shows 15.
                if (b && (host.mUpdatesContinuously || !host.mTrackingTouch)) {
                    host.syncValueInternal(seekBar);
                } else {
                    int newValue = i + host.mMin;
                    TextView label = host.mSeekBarValueTextView;
                    if (label != null) {
                        label.setText(String.valueOf(newValue));
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch
    (
        SeekBar seekBar
    ) {
        switch (mode) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            default: {
                ((SeekBarPreference) target).mTrackingTouch = true;
                break;
            }
        }
    }

    @Override
    public void onStopTrackingTouch
    (
        SeekBar seekBar
    ) {
        switch (mode) {
            case 0: {
                // Store the new volume on the sound
                ((AlertSoundEditActivity) target).sound.setAudioVolume(seekBar.getProgress());
                break;
            }
            case 1: {
                // Store the new volume on the reward
                ((TierRewardsEditRewardActivity) target).reward.setAudioVolume(seekBar.getProgress());
                break;
            }
            case 2: {
                AudioFilePreference host = (AudioFilePreference) this.target;
                // logVolume is recomputed from the final position with the same formula, but the
                // raw 0..100 progress is what gets stored under volumeKey.
                host.logVolume = (float)(1-Math.log(100-Math.min(seekBar.getProgress(), 99))/Math.log(100));
                SharedPreferences.Editor prefsEditor = host.getSharedPreferences().edit();
                prefsEditor.putInt(host.volumeKey, seekBar.getProgress());
                prefsEditor.apply();
                break;
            }
            case 3: {
                int progress = seekBar.getProgress();
                ((ChatSizePreference) this.target).saveSize(progress);
                break;
            }
            default: {
                SeekBarPreference host = (SeekBarPreference) this.target;
                // Cleared before the check so the preference no longer counts as being dragged.
                host.mTrackingTouch = false;
                // A sync runs on release only if the value changed. If continuous updates already
                // synced it, progress plus mMin equals mSeekBarValue and nothing is written again.
                if (seekBar.getProgress() + host.mMin != host.mSeekBarValue) {
                    host.syncValueInternal(seekBar);
                }
                break;
            }
        }
    }
}
