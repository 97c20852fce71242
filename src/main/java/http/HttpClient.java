/*
 * Extends the OkHttp client with two values fixed at construction. The no-argument and builder
 * constructors leave them at no pong limit and no reconnect. Only the WebSocketOptions constructor
 * carries chosen values.
 */
package http;

import okhttp3.OkHttpClient;

/**
 * The app's OkHttp client. Made from WebSocketOptions, it also carries the websocket settings that
 * OkHttp has no place for and the app's RequestSender reads: the pong timeout and reconnecting.
 */
public class HttpClient extends OkHttpClient {

    /** How long a ping may go unanswered before the socket is dropped; 0 for no limit. */
    public final long pongTimeoutMillis;
    /** Whether a dropped websocket is opened again. */
    public final boolean autoReconnect;

    public HttpClient() {
        super();
        this.pongTimeoutMillis = 0L;
        this.autoReconnect = false;
    }

    public HttpClient(OkHttpClient.Builder builder) {
        super(builder);
        this.pongTimeoutMillis = 0L;
        this.autoReconnect = false;
    }

    public HttpClient(WebSocketOptions options) {
        super(options.builder);
        this.pongTimeoutMillis = options.pongTimeoutMillis;
        this.autoReconnect = options.autoReconnect;
    }

    /** Options that start from this client's settings, like newBuilder(). */
    public WebSocketOptions newOptions() {
        // newBuilder keeps the OkHttp settings, ping interval included. The two extra fields are
        // copied by hand because the builder has no place for them.
        WebSocketOptions options = new WebSocketOptions(newBuilder());
        options.pongTimeoutMillis = this.pongTimeoutMillis;
        options.autoReconnect = this.autoReconnect;
        return options;
    }
}
