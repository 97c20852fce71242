package app.chat.ui;

import app.result.ResultCallback;
import app.result.ResultData;
import com.mivivan.lorlara.AlertSoundSettingActivity;

/**
 * Result callback for {@code AlertSoundSettingActivity}.
 *
 * <p>Reloads the alert-sound list whenever a result comes back.</p>
 */
public final class AlertSoundSettingCallback
        implements ResultCallback
{
    public final AlertSoundSettingActivity activity;

    public AlertSoundSettingCallback
    (
        AlertSoundSettingActivity activity
    ) {
        this.activity = activity;
    }


    @Override
    public void onResult
    (
        Object obj
    ) {
        // The result data is not read; any return reloads the list.
        ResultData result = (ResultData) obj;
        int defaultInt = AlertSoundSettingActivity.defaultCode;
        // Reload to pick up any new sounds
        activity.loadAlertSounds();
    }
}
