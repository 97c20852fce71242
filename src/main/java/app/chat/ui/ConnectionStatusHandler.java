package app.chat.ui;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.ConnectionActivity;
import com.mivivan.lorlara.R;

/**
 * Kind 0 handles the Kick login result, and any other kind handles the result of the OBS
 * connection screen.
 */
public final class ConnectionStatusHandler implements e.b_2 {
    public final int kind;
    public final ConnectionActivity activity;

    public ConnectionStatusHandler(ConnectionActivity connectionActivity, int i) {
        this.kind = i;
        this.activity = connectionActivity;
    }

    @Override 
    public final void l(Object obj) {
        switch (this.kind) {
            case 0:
                if (((e.a_2) obj).q == -1) {
                    ConnectionActivity connectionActivity = this.activity;
                    connectionActivity.kickUserId = connectionActivity.prefs.getString("KICK_USERID", null);
                    connectionActivity.refreshConnectionViews();
                    A2_2.r("KICK", "CONNECTION_VALID", H5.e_2.b());
                    return;
                }
                return;
            default:
                e.a_2 result = (e.a_2) obj;
                ConnectionActivity connectionActivity2 = this.activity;
                // The OBS validity flag is re-read from prefs whatever the result code is; the
                // success snackbar appears only for -1.
                connectionActivity2.obsValid = connectionActivity2.prefs.getBoolean("OBS_VALID", false);
                connectionActivity2.refreshConnectionViews();
                if (result.q == -1) {
                    connectionActivity2.showSnackbar(0, connectionActivity2.getString(R.string.connection_successful));
                    return;
                }
                return;
        }
    }
}
