/*
 * Connection-opened handling for the in-package ConnectedListener, where the kind decides what the
 * target is. Kind 0 logs the connected_to_obs string and marks the OBSService connected. Any other
 * kind treats the target as an ObsClient, tears it down right after it connects, and passes a
 * "CONNECTION_VALID" result to A2_2.s.
 */
package app.chat.ui;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.OBSService;
import com.mivivan.lorlara.R;

import java.util.EventListener;
import org.greenrobot.eventbus.EventBus;

public final class ObsConnectedHandler implements ConnectedListener {
    public final int kind;
    public final Object target;

    public ObsConnectedHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    public final void onConnected() {
        switch (this.kind) {
            case 0:
                OBSService service = (OBSService) this.target;
                int i = OBSService.DEFAULT_ZERO;
                logging.ConnectionStrategy.log(service, "OBS", service.getString(R.string.connected_to_obs));
                service.setConnectionState(true, false);
                return;
            default:
                ObsClient obsClient = (ObsClient) this.target;
                // Connected and failure listeners and pending requests are all cleared before the
                // sender disconnects, so none of them outlives this test connection.
                obsClient.connectedListeners.clear();
                obsClient.failureListeners.clear();
                obsClient.pendingRequests.clear();
                obsClient.sender.disconnect();
                A2_2.s("OBS", "CONNECTION_VALID", "", EventBus.getDefault());
                return;
        }
    }
}
