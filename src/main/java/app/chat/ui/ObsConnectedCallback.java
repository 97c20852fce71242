/*
 * Connection-opened callback for the library's OBSController, where the kind decides what the
 * target is. Kind 0 treats the target as the OBSService, logs the event and calls
 * setConnectionState(true, false), the opposite flags of the failure and disconnect paths.
 */
package app.chat.ui;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.obs5.OBSController;
import com.mivivan.obs5.listener.OBSConnectedListener;
import com.mivivan.lorlara.OBSService;
import org.greenrobot.eventbus.EventBus;

public final class ObsConnectedCallback implements OBSConnectedListener {
    public final int kind;
    public final Object target;

    public ObsConnectedCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override 
    public final void onConnected() {
        switch (this.kind) {
            case 0:
                OBSService service = (OBSService) this.target;
                int i = OBSService.DEFAULT_ZERO;
                service.getClass();
                logging.ConnectionStrategy.log(service, "OBS", "connected to OBS");
                service.setConnectionState(true, false);
                return;
            default:
                // Here the target is the controller itself, and the connection is only tested. The
                // controller's listeners are dropped, it is disconnected, and then "OBS",
                // "CONNECTION_VALID", an empty string and the default EventBus are passed to
                // A2_2.s.
                OBSController controller = (OBSController) this.target;
                controller.communicator().removeListeners();
                controller.disconnect();
                A2_2.s("OBS", "CONNECTION_VALID", "", EventBus.getDefault());
                return;
        }
    }
}
