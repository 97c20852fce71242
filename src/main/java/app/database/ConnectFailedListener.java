package app.database;

import java.util.EventListener;

/**
 * Notified when a connection to a channel cannot be established.
 */
public interface ConnectFailedListener extends EventListener {
    /**
     * Event when we could not establish a connection.
     */
    void onConnectFailed(String channel);
}
