package app.chat.ui;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;
import com.mivivan.lorlara.AlertSoundSettingActivity;

/**
 * Result callback for {@code AlertSoundSettingActivity}.
 *
 * <p>Reloads the alert-sound list whenever a result comes back.</p>
 */
public final class AlertSoundSettingCallback
        implements ActivityResultCallback
{
    public final AlertSoundSettingActivity activity;

    public AlertSoundSettingCallback
    (
        AlertSoundSettingActivity activity
    ) {
        this.activity = activity;
    }


    @Override
    public void onActivityResult
    (
        Object obj
    ) {
        // The result data is not read; any return reloads the list.
        ActivityResult result = (ActivityResult) obj;
        int defaultInt = AlertSoundSettingActivity.defaultCode;
        // Reload to pick up any new sounds
        activity.loadAlertSounds();
    }
}
