/*
 * Watches state changes of the service's Pusher connection. When the connection comes up it shows
 * a message once, with kickUsername formatted in; when it starts reconnecting it shows a failure
 * message once and calls connect again. unusedFlag is the shared latch that keeps these messages
 * from repeating, and errors are only logged under the tag "KICK".
 */
package app.chat.ui;

import com.mivivan.lorlara.BackgroundService;
import com.mivivan.lorlara.R;
import com.pusher.client.Pusher;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

import java.text.MessageFormat;

public final class ObsConnectionListener implements ConnectionEventListener {
    public final BackgroundService service;

    public ObsConnectionListener(BackgroundService owner) { service = owner; }

    @Override
    public void onConnectionStateChange(final ConnectionStateChange event) {
        if (event.getCurrentState().equals(ConnectionState.CONNECTED)) {
            // Despite its name, unusedFlag is read and written here. It turns true after the
            // connected message and false after the failure message, so two CONNECTED events in a
            // row show the message once.
            if (!service.unusedFlag) {
                android.support.v4.media.session.b_2.m(MessageFormat.format(service.getString(R.string.pusher_connected), service.kickUsername));
                service.unusedFlag = true;
            }
        } else if (event.getCurrentState().equals(ConnectionState.RECONNECTING)) {
            if (service.unusedFlag) {
                android.support.v4.media.session.b_2.m(service.getString(R.string.pusher_connect_failed));
                service.unusedFlag = false;
            }
            // connect is called only when a client exists and its getConnection is non-null.
            // States other than CONNECTED and RECONNECTING, such as DISCONNECTED, are ignored.
            if (service.pusherClient != null) {
                final Pusher client = service.pusherClient;
                if (client.getConnection() != null) {
                    client.connect();
                }
            }
        }

    }

    @Override
    public void onError(String message, String code, Exception e) {
        android.util.Log.w("KICK", "Pusher error " + code + ": " + message, e);
    }
}
