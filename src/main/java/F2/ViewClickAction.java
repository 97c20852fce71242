/*
 * Plays an audio file preference's chosen sound when its test button is tapped. The preference is
 * the target, and its audioFile plays at its logVolume through the AudioPlayer held by the
 * application.
 */
package F2;

import android.view.View;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.LorlaRaApplication;
import com.mivivan.lorlara.preferences.AudioFilePreference;

import events.LogEvent;
import listeners.ClickListener;

/**
 * The merged click listener under the names of package F2: 20 an audio file preference's test
 * button, which plays the chosen file at the set volume; {@link a_2} does 19.
 */
public class ViewClickAction extends ClickListener {
    public ViewClickAction(int kind, Object target) {
        super(kind, target);
    }

    @Override
    public void onClick(View view) {
        // The cast sits outside the try, so a target that is not an AudioFilePreference throws
        // ClassCastException to the caller.
        AudioFilePreference preference = (AudioFilePreference) target;
        // Any exception inside, such as a failed application cast, is posted as a LogEvent instead
        // of being thrown.
        try {
            ((LorlaRaApplication) preference.context.getApplicationContext()).audioPlayer
                    .play(preference.audioFile, preference.logVolume);
        } catch (Exception e) {
            A2_2.d(e).post(new LogEvent("AudioFilePreference", "LOG",
                    A2_2.f(e, new StringBuilder("Exception while playing audio: "))));
        }
    }
}
