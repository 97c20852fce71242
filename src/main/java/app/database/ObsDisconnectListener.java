/*
 * When the OBS link drops, this removes the controller's listeners, disconnects it, and posts a
 * CONNECTION_INVALID event with the reason on the default EventBus.
 */
package app.database;

import android.content.Context;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.obs5.OBSController;
import com.mivivan.obs5.listener.OBSDisconnectedListener;
import com.mivivan.lorlara.R;
import org.greenrobot.eventbus.EventBus;

public final class ObsDisconnectListener implements OBSDisconnectedListener {
    public final OBSController controller;
    public final Context context;

    public ObsDisconnectListener(OBSController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override // com.mivivan.obs5.listener.OBSDisconnectedListener
    public final void OnDisconnected(String error) {
        OBSController controller = this.controller;
        controller.communicator().removeListeners();
        controller.disconnect();
        // Only "Authentication failed." with its trailing period becomes the localized auth title;
        // every other reason is posted unchanged.
        if (error.equals("Authentication failed.")) {
            error = this.context.getString(R.string.onobs_auth_failed_title);
        }
        String str = "OBS";
        String CONNECTION_INVALID = "CONNECTION_INVALID";
        A2_2.s(str, CONNECTION_INVALID, error, EventBus.getDefault());
    }
}
