/*
 * A Runnable that carries one received frame and, when run, calls the matching onMessage overload
 * of handler.sender.listener, so the frame reaches the listener on whichever thread runs the task.
 */
package tasks;

import okio.ByteString;

import socket.SessionHandler;

/**
 * Hands one incoming frame to the listener of handler's sender: kind 9 a text frame (a String),
 * kind 10 a binary frame (a byte[]).
 */
public final class MessageTask implements Runnable {

    public final SessionHandler handler;
    public final int kind;
    public final Object payload;

    public MessageTask(SessionHandler handler, int kind, Object payload) {
        this.handler = handler;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
                handler.sender.listener.onMessage((String) payload);
                break;
            case 10:
                // The raw bytes are wrapped in a ByteString to reach the binary overload.
                handler.sender.listener.onMessage(ByteString.of((byte[]) payload));
                break;
            default:
                // Any other kind is treated as a caller error and fails when the task runs, rather
                // than being dropped.
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
