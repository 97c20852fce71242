/*
 * Receives activity results for two more connection flows, and the kind picks the flow. Kind 0
 * acts only when q is -1: it reloads "KICK_USERID" from preferences, redraws the connection views,
 * and passes "KICK", "CONNECTION_VALID" and the default EventBus to A2_2.r.
 */
package app.chat.ui;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.ConnectionActivity;
import com.mivivan.lorlara.R;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;
import org.greenrobot.eventbus.EventBus;

public final class ConnectionStatusHandler implements ActivityResultCallback {
    public final int kind;
    public final ConnectionActivity activity;

    public ConnectionStatusHandler(ConnectionActivity connectionActivity, int i) {
        this.kind = i;
        this.activity = connectionActivity;
    }

    @Override 
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0:
                if (((ActivityResult) obj).q == -1) {
                    ConnectionActivity connectionActivity = this.activity;
                    connectionActivity.kickUserId = connectionActivity.prefs.getString("KICK_USERID", null);
                    connectionActivity.refreshConnectionViews();
                    A2_2.r("KICK", "CONNECTION_VALID", EventBus.getDefault());
                    return;
                }
                return;
            default:
                // The other kind refreshes "OBS_VALID" (false when unset) and the views whatever
                // the result, so the stored flag is shown even after a non-OK return. The success
                // snackbar appears only when the result code is -1, Activity.RESULT_OK.
                ActivityResult result = (ActivityResult) obj;
                ConnectionActivity connectionActivity2 = this.activity;
                connectionActivity2.obsValid = connectionActivity2.prefs.getBoolean("OBS_VALID", false);
                connectionActivity2.refreshConnectionViews();
                if (result.getResultCode() == -1) {
                    connectionActivity2.showSnackbar(0, connectionActivity2.getString(R.string.connection_successful));
                    return;
                }
                return;
        }
    }
}
