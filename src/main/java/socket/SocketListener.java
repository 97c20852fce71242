/*
 * Empty default callbacks for a socket's events, so a subclass overrides only the ones it needs;
 * text and binary frames arrive through the two onMessage overloads.
 */
package socket;

import okhttp3.Response;
import okio.ByteString;

/**
 * What a RequestSender hands its socket's events to, on the main thread. Each callback does
 * nothing unless overridden.
 */
public abstract class SocketListener {

    /** response is the server's upgrade response. */
    public void onOpen(Response response) {
    }

    /**
     * Text frames; MessageTask kind 9 calls this one.
     */
    public void onMessage(String text) {
    }

    /**
     * Binary frames, wrapped in a ByteString by MessageTask kind 10.
     */
    public void onMessage(ByteString bytes) {
    }

    /** The server asked to close; the socket answers the close itself. */
    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    /** response is the server's answer when the upgrade itself failed, otherwise null. */
    public void onFailure(Throwable t, Response response) {
    }
}
