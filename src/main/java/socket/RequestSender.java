/*
 * Shared state (webSocket and disconnected) is guarded by this object's lock. Every timer goes on
 * a main-thread Handler with this as its token, so connect and disconnect can cancel them all with
 * one removeCallbacksAndMessages. Callbacks carry their socket, and opened's checks and dropped
 * compare it with webSocket to ignore sockets already replaced. The cycle runs: connect, then
 * SocketCallback.onOpen calls opened, which starts the checks; onClosed or onFailure calls
 * dropped, which schedules reconnect, which calls connect again.
 */
package socket;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import http.HttpClient;
import network.SocketCallback;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.internal.ws.RealWebSocket;
import websocket.WebSocketConfig;

/**
 * The app's websocket client, over OkHttp's WebSocket. connect() opens config.url with
 * config.client (whose ping interval OkHttp applies); the socket's open, messages, closing, close
 * and failure go to listener on the main thread. When the client was made with autoReconnect, a
 * socket that fails or that the server closes is opened again RECONNECT_DELAY_MS later, until
 * disconnect(). With a pong timeout, a socket whose ping goes unanswered that long is dropped.
 */
public class RequestSender {

    /**
     * A fixed wait with no backoff: every retry waits the same two seconds.
     */
    public static final long RECONNECT_DELAY_MS = 2000L;

    public final WebSocketConfig config;
    /**
     * Not final; must be set before connect, since SocketCallback reads it for every event.
     */
    public SocketListener listener;
    /** Hands incoming frames to listener. */
    public final SessionHandler handler = new SessionHandler(this);

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Non-null from connect until dropped or disconnect; its identity tells the current socket
     * from old ones.
     */
    private WebSocket webSocket;
    private boolean disconnected;

    public RequestSender(WebSocketConfig config) {
        this.config = config;
    }

    /** Opens the socket, unless it is already open or opening. */
    public synchronized void connect() {
        // Cleared so that a connect after disconnect turns auto-reconnect back on.
        disconnected = false;
        // Cancels a pending reconnect and any earlier pong checks, all posted with this token.
        main.removeCallbacksAndMessages(this);
        // An open or opening socket is kept, so repeated calls open only one.
        if (webSocket == null) {
            Request request = new Request.Builder().url(config.url).build();
            webSocket = config.client.newWebSocket(request, new SocketCallback(this));
        }
    }

    /** Queues text on the socket; false when there is no socket or it is closing. */
    public synchronized boolean send(String text) {
        // true means queued, not delivered; OkHttp also returns false when its outgoing queue is
        // full.
        return webSocket != null && webSocket.send(text);
    }

    /** Closes the socket (code 1000) and stops reconnecting. */
    public synchronized void disconnect() {
        disconnected = true;
        main.removeCallbacksAndMessages(this);
        if (webSocket != null) {
            // Nulled at once, so the later onClosed reaches dropped with a socket that no longer
            // matches, and no reconnect follows.
            webSocket.close(1000, null);
            webSocket = null;
        }
    }

    /** From the socket's callback when it opened: starts watching its pongs. */
    public void opened(WebSocket socket) {
        HttpClient client = config.client;
        long interval = client.pingIntervalMillis();
        // A zero interval or timeout turns the watch off, as does a WebSocket that is not OkHttp's
        // RealWebSocket, which alone exposes ping and pong counts.
        if (interval <= 0 || client.pongTimeoutMillis <= 0 || !(socket instanceof RealWebSocket)) {
            return;
        }
        RealWebSocket real = (RealWebSocket) socket;
        // OkHttp pings every interval from the open; each check looks pongTimeout after a ping.
        Runnable check = new Runnable() {
            @Override
            public void run() {
                synchronized (RequestSender.this) {
                    // A check for a replaced or dropped socket stops without reposting.
                    if (webSocket != socket) {
                        return;
                    }
                }
                // Example: interval 10000 ms and timeout 5000 ms. The first check at 15 s expects
                // the ping sent at 10 s to be answered, then checks repeat every 10 s (25 s for
                // the 20 s ping).
                if (real.receivedPongCount() < real.sentPingCount()) {
                    // cancel makes OkHttp report a failure, which reaches dropped and, with
                    // autoReconnect, a reconnect.
                    socket.cancel();
                } else {
                    // Reposted with the same token so that connect or disconnect can cancel it.
                    main.postAtTime(this, RequestSender.this, SystemClock.uptimeMillis() + interval);
                }
            }
        };
        // The first check waits interval plus timeout, giving the first ping its full timeout.
        main.postAtTime(check, this, SystemClock.uptimeMillis() + interval + client.pongTimeoutMillis);
    }

    /** From the socket's callback when it failed or closed. */
    public void dropped(WebSocket socket) {
        synchronized (this) {
            if (webSocket != socket) {
                return;
            }
            webSocket = null;
            // No retry after disconnect, or when the client was built without autoReconnect.
            if (disconnected || !config.client.autoReconnect) {
                return;
            }
            // Posted with this token, so a connect or disconnect before it fires removes it.
            main.postAtTime(this::reconnect, this, SystemClock.uptimeMillis() + RECONNECT_DELAY_MS);
        }
    }

    private synchronized void reconnect() {
        // Checked again under the lock, because disconnect may run after the runnable was taken
        // off the queue but before it got the lock.
        if (!disconnected) {
            connect();
        }
    }
}
