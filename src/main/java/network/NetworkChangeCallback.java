/*
 * Reconnects OBSService when a network appears. kind is stored but never read, so target is always
 * cast to OBSService. A reconnect happens only after at least one earlier connection, and only
 * while not connected. It prefers the service's controller over its raw socket.
 */
package network;

import android.net.ConnectivityManager;
import android.net.Network;

import com.mivivan.lorlara.OBSService;

/**
 * Network callback of a service; kind 3 is OBSService's. When a network becomes available after
 * the OBS connection had ended, it connects to OBS again with the client the service holds.
 */
public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final Object target;

    public NetworkChangeCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAvailable(Network network) {
        OBSService service = (OBSService) target;
        // hasConnectedBefore keeps a network that appears before the first connection from
        // starting one, and obsConnected keeps a live connection from being reopened.
        if (service.obsConnected || !service.hasConnectedBefore) {
            return;
        }
        // The socket's sender is used only when there is no controller; with neither, nothing
        // happens.
        if (service.obsController != null) {
            service.obsController.connect();
        } else if (service.obsSocket != null) {
            service.obsSocket.sender.connect();
        }
    }
}
