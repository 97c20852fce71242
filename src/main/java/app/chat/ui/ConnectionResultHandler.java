/*
 * Receives activity results for two connection flows, and the kind given at construction picks the
 * flow. When the result's q value is -1, kind 0 reloads the "TWITCH_OAUTH" preference and any
 * other kind reloads "YT_USERNAME" into the activity, each null when the key is absent, then
 * redraws the connection views. The second branch also passes "YT", "CONNECTION_VALID" and the
 * default EventBus to A2_2.r.
 */
package app.chat.ui;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.ConnectionActivity;
import com.mivivan.lorlara.R;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;
import org.greenrobot.eventbus.EventBus;

public final class ConnectionResultHandler implements ActivityResultCallback {
    public final int kind;
    public final ConnectionActivity activity;

    public ConnectionResultHandler(ConnectionActivity connectionActivity, int i) {
        this.kind = i;
        this.activity = connectionActivity;
    }

    @Override 
    public final void onActivityResult(Object obj) {
        ConnectionActivity connectionActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = ((ActivityResult) obj).q;
                if (i == -1) {
                    connectionActivity.oauthToken = connectionActivity.prefs.getString("TWITCH_OAUTH", null);
                    connectionActivity.refreshConnectionViews();
                    return;
                } else if (i == 0) {
                    String string = connectionActivity.getString(R.string.user_auth_twitch_cancel);
                    int i2 = ConnectionActivity.defaultValue;
                    connectionActivity.showSnackbar(0, string);
                    return;
                } else {
                    return;
                }
            default:
                if (((ActivityResult) obj).q == -1) {
                    connectionActivity.youtubeUsername = connectionActivity.prefs.getString("YT_USERNAME", null);
                    connectionActivity.refreshConnectionViews();
                    A2_2.r("YT", "CONNECTION_VALID", EventBus.getDefault());
                    return;
                }
                return;
        }
    }
}
