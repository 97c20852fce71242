/*
 * Handles a failed ObsClient connection by clearing the client's listener and callback
 * collections, disconnecting its sender, and posting a CONNECTION_INVALID event on the default
 * EventBus. Two known error strings become localized titles before posting.
 */
package app.database;

import android.content.Context;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.R;

import app.chat.ui.ObsClient;
import org.greenrobot.eventbus.EventBus;

public final class ObsConnectFailureHandler implements ConnectFailedListener {
    public final ObsClient obsClient;
    public final Context context;

    public ObsConnectFailureHandler(ObsClient obsClient, Context context) {
        this.obsClient = obsClient;
        this.context = context;
    }

    @Override
    public final void onConnectFailed(String error) {
        ObsClient obsClient = this.obsClient;
        // All three collections are emptied before the disconnect, so a later reconnect on the
        // same client starts with none of the old listeners or callbacks.
        obsClient.connectedListeners.clear();
        obsClient.failureListeners.clear();
        obsClient.callbacks.clear();
        obsClient.sender.disconnect();
        // Matching is exact and case-sensitive, so any other wording passes through as it arrives.
        if (error.equals("Connect reach OBS on the specified address")) {
            error = this.context.getString(R.string.onobs_connect_failed_title);
        }
        if (error.equals("Authentication failed")) {
            error = this.context.getString(R.string.onobs_auth_failed_title);
        }
        String errorMessage = error;
        String eventLevel = "OBS";
        String eventType = "CONNECTION_INVALID";
        A2_2.s(eventLevel, eventType, errorMessage, EventBus.getDefault());
    }
}
