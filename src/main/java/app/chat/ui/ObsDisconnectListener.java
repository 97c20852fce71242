/*
 * Handles a failed OBS connection. It logs the error text under the "OBS" tag and then calls
 * setConnectionState on the service with false and true.
 */
package app.chat.ui;

import com.mivivan.obs5.listener.OBSConnectFailedListener;
import com.mivivan.lorlara.OBSService;

import logging.ConnectionStrategy;

public final class ObsDisconnectListener implements OBSConnectFailedListener {
    public final OBSService service;

    public ObsDisconnectListener(OBSService service) {
        this.service = service;
    }

    @Override
    public void onConnectFailed(String error) {
        OBSService service = this.service;
        ConnectionStrategy.log(service, "OBS", "Disconnected from OBS - " + error);
        service.setConnectionState(false, true);
    }
}
