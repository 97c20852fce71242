/*
 * Reacts to a failed connection attempt by logging the failure reason, formatted into the
 * obs_connection_failed_error resource with MessageFormat. It then calls setConnectionState(false,
 * true) on the service, the same state the disconnect handler sets.
 */
package app.chat.ui;

import app.database.ConnectFailedListener;
import com.mivivan.lorlara.OBSService;
import com.mivivan.lorlara.R;

import java.text.MessageFormat;

public final class ObsConnectFailedListener implements ConnectFailedListener {
    public final OBSService service;

    public ObsConnectFailedListener(OBSService oBSService) {
        this.service = oBSService;
    }

    @Override 
    public final void onConnectFailed(String str) {
        OBSService service = this.service;
        int i = OBSService.DEFAULT_ZERO;
        logging.ConnectionStrategy.log(service, "OBS", MessageFormat.format(service.getString(R.string.obs_connection_failed_error), str));
        service.setConnectionState(false, true);
    }
}
