package app.melnolor.events;

import bus.MessageBus;
import android.net.ConnectivityManager;
import android.net.Network;
import messages.EventMessage;

public final class NetworkAvailableCallback extends ConnectivityManager.NetworkCallback {
    @Override  // android.net.ConnectivityManager$NetworkCallback
    public final void onAvailable(Network network) {
        super.onAvailable(network);
        MessageBus.getDefault().post(new EventMessage());
    }
}
