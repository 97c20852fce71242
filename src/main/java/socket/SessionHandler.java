/*
 * Holds the RequestSender whose listener MessageTask hands each incoming frame to.
 */
package socket;

/** Takes a socket's incoming frames to its sender's listener (see tasks.MessageTask). */
public final class SessionHandler {

    public final RequestSender sender;

    public SessionHandler(RequestSender sender) {
        this.sender = sender;
    }
}
