/*
 * Reacts to a failed OBS connection by removing the controller's listeners, disconnecting it, and
 * posting a CONNECTION_INVALID event with the error text on the default EventBus. Before posting,
 * it replaces the "Unreachable" code with a localized title.
 */
package app.database;

import android.content.Context;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.obs5.OBSController;
import com.mivivan.obs5.listener.OBSConnectFailedListener;
import com.mivivan.lorlara.R;
import org.greenrobot.eventbus.EventBus;

public final class ObsConnectFailListener implements OBSConnectFailedListener {
    public final OBSController controller;
    public final Context context;

    public ObsConnectFailListener(OBSController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override // com.mivivan.obs5.listener.OBSConnectFailedListener
    public final void onConnectFailed(String error) {
        OBSController controller = this.controller;
        // Listeners are removed before the disconnect, so the controller is left with no
        // registered listeners when the failure is reported.
        controller.communicator().removeListeners();
        controller.disconnect();
        // Only the exact text Unreachable is swapped for the localized title; any other error text
        // is posted unchanged.
        if (error.equals("Unreachable")) {
            error = this.context.getString(R.string.onobs_connect_failed_title);
        }
        String str = "OBS";
        String str2 = "CONNECTION_INVALID";
        A2_2.s(str, str2, error, EventBus.getDefault());
    }
}
