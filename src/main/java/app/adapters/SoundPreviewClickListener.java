/*
 * Plays a preview of an alert sound or tier reward when its row container is tapped. SoundAdapter
 * binds one per row with the item and a mode: 0 for AlertSound and anything else for TierReward.
 * The click finds the application's shared AudioPlayer through the adapter's context, turns the
 * stored 0 to 100 volume into a player volume, and plays the item's audio file. Any exception is
 * caught and posted as a LogEvent instead of escaping the click.
 */
package app.adapters;

import android.view.View;

import app.audio.AudioPlayer;
import events.LogEvent;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.AlertSoundSettingActivity;
import com.mivivan.lorlara.LorlaRaApplication;
import com.mivivan.lorlara.TierRewardPersonalActivity;
import com.mivivan.lorlara.data.AlertSound;
import com.mivivan.lorlara.data.TierReward;

import java.io.Serializable;
import androidx.recyclerview.widget.RecyclerView;

public final class SoundPreviewClickListener implements View.OnClickListener {
    public final int mode;

    public final RecyclerView.Adapter adapter;

    public final Serializable item;

    public SoundPreviewClickListener(RecyclerView.Adapter adapter, Serializable item, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (mode == 0) {
            AlertSound sound = (AlertSound) item;
            SoundAdapter localAdapter = (SoundAdapter) adapter;
            try {
                // The casts assume the adapter's context is an AlertSoundSettingActivity whose
                // application is LorlaRaApplication; a mismatch throws ClassCastException, which
                // the catch block handles.
                AudioPlayer player = ((LorlaRaApplication) ((AlertSoundSettingActivity) localAdapter.context).getApplicationContext()).audioPlayer;
                // Maps the 0..100 volume onto a logarithmic scale
                float volume = (float) (1.0 - Math.log(100 - Math.min(sound.getAudioVolume(), 99)) / Math.log(100.0));
                // Worked values for the curve: a stored 0 gives 1 − ln100/ln100 = 0, 90 gives 1 −
                // ln10/ln100 = 0.5, 50 gives about 0.15, and both 99 and 100 give 1.0. The min
                // caps the input at 99 so the logarithm never sees 0.
                player.play(sound.getAudioFile(), volume);
            } catch (Exception e) {
                A2_2.d(e)
                        .post(new LogEvent("AlertSound", "LOG",
                        A2_2.f(e, new StringBuilder("Exception playing alert sound: "))));
            }
        } else {
            TierReward reward = (TierReward) item;
            SoundAdapter localAdapter = (SoundAdapter) adapter;
            try {
                AudioPlayer player = ((LorlaRaApplication) ((TierRewardPersonalActivity) localAdapter.context).getApplicationContext()).audioPlayer;
                // Same curve as the alert branch; intValue unboxes the Integer volume, so a null
                // volume throws and ends up in the catch block.
                float volume = (float) (1.0 - Math.log(100 - Math.min(reward.getAudioVolume().intValue(), 99)) / Math.log(100.0));
                player.play(reward.getAudioFile(), volume);
            } catch (Exception e) {
                A2_2.d(e)
                        .post(new LogEvent("TierReward", "LOG",
                        A2_2.f(e, new StringBuilder("Exception playing tier reward: "))));
            }
        }
    }
}
