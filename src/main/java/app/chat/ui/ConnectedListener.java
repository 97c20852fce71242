/*
 * Callback type for the OBS client's connected state; it receives no arguments.
 */
package app.chat.ui;

import java.util.EventListener;

/**
 * Notified when the OBS 4.9 client is connected: the server needs no password, or it accepted
 * the one sent.
 */
public interface ConnectedListener extends EventListener {
    void onConnected();
}
