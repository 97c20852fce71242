/*
 * On disconnect, logs the given reason after a fixed message and calls setConnectionState(false,
 * true), the same state the failed-connect listener sets.
 */
package app.chat.ui;

import com.mivivan.obs5.listener.OBSDisconnectedListener;
import com.mivivan.lorlara.OBSService;

public final class ObsDisconnectedHandler implements OBSDisconnectedListener {
    public final OBSService service;

    public ObsDisconnectedHandler(OBSService oBSService) {
        this.service = oBSService;
    }

    @Override 
    public final void OnDisconnected(String str) {
        OBSService service = this.service;
        int i = OBSService.DEFAULT_ZERO;
        service.getClass();
        logging.ConnectionStrategy.log(service, "OBS", "Disconnected from OBS - " + str);
        service.setConnectionState(false, true);
    }
}
