/*
 * Posts an empty EventMessage on the default EventBus whenever Android reports that a network has
 * become available, after calling the base callback.
 */
package app.melnolor.events;

import org.greenrobot.eventbus.EventBus;
import android.net.ConnectivityManager;
import android.net.Network;
import events.EventMessage;

public final class NetworkAvailableCallback extends ConnectivityManager.NetworkCallback {
    @Override  // android.net.ConnectivityManager$NetworkCallback
    public final void onAvailable(Network network) {
        super.onAvailable(network);
        EventBus.getDefault().post(new EventMessage());
    }
}
