/*
 * Immutable holder for one queued message's text, which Session.send writes unchanged to the
 * socket.
 */
package messages;

/** A text message waiting in a Session for its turn to be sent. */
public final class PendingMessage {

    public final String text;

    public PendingMessage(String text) {
        this.text = text;
    }
}
