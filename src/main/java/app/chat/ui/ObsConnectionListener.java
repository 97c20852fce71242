package app.chat.ui;

import com.mivivan.lorlara.BackgroundService;
import com.mivivan.lorlara.R;

import java.text.MessageFormat;

/**
 * Watches the Pusher connection state, so connect and failure toasts are shown once per state
 * change.
 */
public final class ObsConnectionListener implements Y3.a_2 {
    public final BackgroundService service;

    public ObsConnectionListener(BackgroundService owner) { service = owner; }

    @Override
    public void a(final Y3.c_2 event) {
        if (event.b.equals(Y3.b_2.CONNECTED)) {
            // unusedFlag remembers the last announced state, so repeated CONNECTED events do not
            // repeat the toast.
            if (!service.unusedFlag) {
                android.support.v4.media.session.b_2.m(MessageFormat.format(service.getString(R.string.pusher_connected), service.kickUsername));
                service.unusedFlag = true;
            }
        } else if (event.b.equals(Y3.b_2.RECONNECTING)) {
            if (service.unusedFlag) {
                android.support.v4.media.session.b_2.m(service.getString(R.string.pusher_connect_failed));
                service.unusedFlag = false;
            }
            // On reconnecting, schedules a task on the socket when the client and its socket both
            // exist.
            if (service.pusherClient != null) {
                final C3.g_2 client = service.pusherClient;
                if (client.s != null) {
                    final Z3.e_2 socket = (Z3.e_2)client.s;
                    Z3.b_2 b2 = new Z3.b_2(socket, 0);
                    socket.a.d(b2);
                }
            }
        }

    }
}
