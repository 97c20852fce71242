/*
 * send marks sending and writes the text straight to the socket without looking at pending or
 * sending, so callers must check sending and queue into pending themselves. sending is set before
 * the write and stays true whatever sender.send returns. handler is a new SessionHandler of its
 * own, separate from sender.handler, which receives incoming frames.
 */
package socket;

import messages.PendingMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends messages over a RequestSender one at a time: while one is out (sending), the next wait in
 * pending, and whoever reads the reply clears sending and sends the head of pending.
 */
public final class Session {

    public final RequestSender sender;
    public final SessionHandler handler;
    public final List pending = new ArrayList();
    public boolean sending;

    public Session(RequestSender sender) {
        this.sender = sender;
        this.handler = new SessionHandler(sender);
    }

    public void send(PendingMessage message) {
        sending = true;
        sender.send(message.text);
    }
}
