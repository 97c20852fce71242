/*
 * Mutable set-up object. Its setters write OkHttp settings straight into builder and keep the rest
 * in fields that the HttpClient constructor copies.
 */
package http;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * Websocket settings for an HttpClient: the ping interval goes to OkHttp, the pong timeout and
 * autoReconnect to the app's RequestSender. The other OkHttp settings are set on builder.
 */
public final class WebSocketOptions {

    public final OkHttpClient.Builder builder;
    /** The unit the caller gives its durations in. */
    public TimeUnit timeUnit = TimeUnit.MILLISECONDS;
    public long pongTimeoutMillis;
    /** Open a dropped socket again. */
    public boolean autoReconnect;

    public WebSocketOptions(OkHttpClient.Builder builder) {
        this.builder = builder;
    }

    public void setTimeUnit(TimeUnit unit) {
        this.timeUnit = unit;
    }

    /** 0 turns pings off. */
    public void setPingInterval(long interval, TimeUnit unit) {
        // This goes straight to the builder, so it affects only clients built from the builder
        // after this call.
        builder.pingInterval(interval, unit);
    }

    /** 0 means no limit beyond OkHttp's own (a ping unanswered until the next one fails the socket). */
    public void setPongTimeout(long timeout, TimeUnit unit) {
        // Stored in milliseconds whatever unit is given, so 5 seconds becomes 5000.
        this.pongTimeoutMillis = unit.toMillis(timeout);
    }
}
