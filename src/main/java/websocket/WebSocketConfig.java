/*
 * The context is fixed at construction; url and client stay null until the caller assigns them.
 */
package websocket;

import android.content.Context;

import http.HttpClient;

/** Where a RequestSender connects (url, ws:// or wss://) and the client it connects with. */
public final class WebSocketConfig {

    public final Context context;
    public String url;
    public HttpClient client;

    public WebSocketConfig(Context context) {
        this.context = context;
    }
}
