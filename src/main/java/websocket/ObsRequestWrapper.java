/*
 * Holds one RequestSender reference, set once at construction.
 */
package websocket;

import socket.RequestSender;

/** Holds the RequestSender whose listener a posted failure is handed to. */
public final class ObsRequestWrapper {

    public final RequestSender target;

    public ObsRequestWrapper(RequestSender target) {
        this.target = target;
    }
}
