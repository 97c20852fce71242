/*
 * OkHttp calls these methods on its own socket thread. Bookkeeping on sender (opened, dropped)
 * runs there at once, while listener calls and incoming frames are sent on through
 * Dispatcher.post. Text and binary frames go to sender.handler inside a MessageTask, with 9 for
 * text and 10 for bytes.
 */
package network;

import dispatch.Dispatcher;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import socket.RequestSender;
import tasks.MessageTask;

/** OkHttp's listener for one socket of sender: posts each event to sender's listener. */
public final class SocketCallback extends WebSocketListener {

    public final RequestSender sender;

    public SocketCallback(RequestSender sender) {
        this.sender = sender;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        // Runs before the post, so pong watching starts however late the listener's work runs.
        sender.opened(webSocket);
        Dispatcher.post(() -> sender.listener.onOpen(response));
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        // Frames go to the handler, not to listener directly.
        Dispatcher.post(new MessageTask(sender.handler, 9, text));
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        // toByteArray copies the frame, so the handler gets its own array.
        Dispatcher.post(new MessageTask(sender.handler, 10, bytes.toByteArray()));
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Answers the server's close, which then ends in onClosed.
        webSocket.close(1000, null);
        // The listener hears the server's code and reason, not the 1000 sent back.
        Dispatcher.post(() -> sender.listener.onClosing(code, reason));
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        // Runs before the post, so by the time the listener hears of the close, sender has already
        // forgotten this socket and may have scheduled a reconnect.
        sender.dropped(webSocket);
        Dispatcher.post(() -> sender.listener.onClosed(code, reason));
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // A failure is handled like a close for reconnecting; response can be null here, and it is
        // passed on as is.
        sender.dropped(webSocket);
        Dispatcher.post(() -> sender.listener.onFailure(t, response));
    }
}
