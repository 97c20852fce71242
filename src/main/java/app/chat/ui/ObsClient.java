/*
 * Connects to an OBS websocket server and handles its authentication handshake. The constructor
 * builds a ws or wss URL and an HTTP client with a 10-second pong timeout and auto-reconnect.
 * Hostnames that are not IPv4 literals are resolved through DNS over HTTPS. Requests are
 * serialized with a single Gson instance and sent through RequestSender. The static handleResponse
 * answers GetAuthRequired with a salted SHA-256 reply, marks the client authenticated, and
 * notifies the connected or failure listeners. It then hands each response to the consumer
 * registered for its class in responseHandlers, which many fields share under several aliases.
 */
package app.chat.ui;

import android.content.Context;
import android.util.Base64;

import app.database.ButtonStateConsumer;
import app.database.ConnectFailedListener;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.obs.requests.AuthenticateRequest;
import com.mivivan.obs.requests.AuthenticateResponse;
import com.mivivan.obs.requests.GetAuthRequiredResponse;
import com.mivivan.obs.requests.GetMuteRequest;
import com.mivivan.obs.requests.GetMuteResponse;
import com.mivivan.obs.requests.GetVolumeRequest;
import com.mivivan.obs.requests.GetVolumeResponse;
import com.mivivan.obs.requests.ResponseBase;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Pattern;

public final class ObsClient implements com.mivivan.obs.OBSCommunicator {

    /**
     * Used only when the server demands authentication. A null or empty password then ends in a
     * connect failure.
     */
    public final String password;
    public ObsResponseConsumer consumer;

    public final ArrayList connectedListeners = new ArrayList();
    public final ArrayList failureListeners = new ArrayList();
    public final ArrayList pendingRequests = new ArrayList();
    /**
     * Returned by messageIds as the live map that requests fill with message-ids.
     */
    public final HashMap getVolumeHandlers = new HashMap();
    public final HashMap responseHandlers = new HashMap();
    /** OBSService's listeners, told when the server closes the socket. */
    public final ArrayList listeners = new ArrayList();

    // The same lists, maps and serializer under the other names the app's classes read them by.
    public final ArrayList connectListeners = connectedListeners;
    public final ArrayList onConnectedListeners = connectedListeners;
    public final ArrayList onConnectFailedListeners = failureListeners;
    public final ArrayList onServiceListeners = listeners;
    public final HashMap responseCallbacks = responseHandlers;
    public final HashMap responseConsumers = responseHandlers;
    public final HashMap callbacks = responseHandlers;
    public final com.google.gson.Gson serializer;
    public final com.google.gson.Gson gson;

    /**
     * False until the server reports that no auth is required or answers an authentication with
     * status "ok".
     */
    public Boolean authenticated;
    public final com.google.gson.Gson jsonParser;
    public final socket.RequestSender sender;

    public ObsClient(Context ctx, String host, String port, String password, boolean useSSL) {
        this.password = password;
        this.authenticated = false;
        com.google.gson.GsonBuilder parser = new com.google.gson.GsonBuilder();
        this.jsonParser = parser.create();
        // serializer and gson are the same Gson object as jsonParser.
        this.serializer = this.jsonParser;
        this.gson = this.jsonParser;

        String url;
        if (useSSL) {
            url = "wss://" + host + ":" + port;
        } else {
            url = "ws://" + host + ":" + port;
        }

        http.HttpClient builder = new http.HttpClient();
        http.WebSocketOptions built = builder.newOptions();
        built.setTimeUnit(TimeUnit.SECONDS);
        built.setPingInterval(0L, TimeUnit.SECONDS);
        // A reply must arrive within 10 seconds of a ping.
        built.setPongTimeout(10L, TimeUnit.SECONDS);
        built.autoReconnect = true;

        // Hosts that are not IPv4 addresses are resolved through DNS over HTTPS
        String regex = "^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$";
        if (!Pattern.matches(regex, host)) {
            String str2 = "https://dns.google.com/experimental";
            // The DNS-over-HTTPS client resolves its own endpoint with the system resolver, so
            // looking up the DoH server does not loop back into itself.
            okhttp3.Dns resolver = okhttp3.Dns.SYSTEM;
            okhttp3.OkHttpClient resolverBuilder = new okhttp3.OkHttpClient();
            okhttp3.HttpUrl.Builder dnsBuilder = new okhttp3.HttpUrl.Builder();
            dnsBuilder.parse$okhttp(null, str2);
            okhttp3.HttpUrl dns = dnsBuilder.build();
            okhttp3.OkHttpClient.Builder resolverClient = resolverBuilder.newBuilder();
            resolverClient.dns(resolver);
            okhttp3.OkHttpClient captiveBuilder = new okhttp3.OkHttpClient(resolverClient);
            okhttp3.dnsoverhttps.DnsOverHttps dnsOverHttps = new okhttp3.dnsoverhttps.DnsOverHttps.Builder().client(captiveBuilder).url(dns).build();
            built.builder.dns(dnsOverHttps);
        }

        // The new client is built from the options configured above, including any DNS override.
        http.HttpClient newClientBuilder = new http.HttpClient(built);

        websocket.WebSocketConfig clientConfig = new websocket.WebSocketConfig(ctx);
        clientConfig.url = url;
        clientConfig.client = newClientBuilder;

        this.sender = new socket.RequestSender(clientConfig);
        // ChatSocketListener mode 1 receives the socket callbacks for this client.
        this.sender.listener = new ChatSocketListener(1, this);
    }

    /**
     * Authentication responses are handled first. After that, any consumer registered for
     * responseType receives the response, whatever its type.
     */
    public static void handleResponse(ObsClient client, ResponseBase response, Class responseType) {
        String simpleName = responseType.getSimpleName();
        boolean isAuthenticateResponse = simpleName.equals("AuthenticateResponse");
        // A copy is iterated, so a listener that adds or removes listeners during onConnected does
        // not disturb the loop.
        ArrayList listeners = new ArrayList(client.connectedListeners);
        if (!isAuthenticateResponse) {
            if (simpleName.equals("GetAuthRequiredResponse")) {
                GetAuthRequiredResponse authRequired = (GetAuthRequiredResponse) response;
                if (authRequired.isAuthRequired()) {
                    String challenge = authRequired.getChallenge();
                    String salt = authRequired.getSalt();
                    String password = client.password;
                    if (password != null && !password.isEmpty()) {
                        // base64(sha256(base64(sha256(password + salt)) + challenge))
                        String authResponse = null;
                        try {
                            MessageDigest digest = MessageDigest.getInstance("SHA-256");
                            String salted = A2_2.g(password, salt);
                            Charset charset = StandardCharsets.UTF_8;
                            // MessageDigest resets after digest(), so the one instance serves both
                            // rounds. Base64.DEFAULT inserts line breaks, which are stripped so
                            // the string sent is one line.
                            String secret = Base64.encodeToString(digest.digest(salted.getBytes(charset)), Base64.DEFAULT).replace("\n", "");
                            authResponse = Base64.encodeToString(digest.digest((secret + challenge).getBytes(charset)), Base64.DEFAULT).replace("\n", "");
                        } catch (NoSuchAlgorithmException e) {
                            // authResponse stays null here, so no AuthenticateRequest is sent
                            // after the failure notice.
                            client.notifyConnectFailed("Failed to perform password authentication with server");
                        }
                        if (authResponse != null) {
                            AuthenticateRequest request = new AuthenticateRequest(client, authResponse);
                            client.sender.send(client.jsonParser.toJson(request));
                        }
                    } else {
                        client.notifyConnectFailed("Authentication required by server but no password provided");
                    }
                } else {
                    // The server needs no password, so the client counts as authenticated at once.
                    client.authenticated = Boolean.TRUE;
                    for (Object listener : listeners) {
                        ((ConnectedListener) listener).onConnected();
                    }
                }
            }
        } else if ("ok".equals(((AuthenticateResponse) response).getStatus())) {
            // Any status other than "ok" falls to the failure branch below.
            client.authenticated = Boolean.TRUE;
            for (Object listener : listeners) {
                ((ConnectedListener) listener).onConnected();
            }
        } else {
            client.notifyConnectFailed("Authentication failed");
        }
        HashMap handlers = client.responseHandlers;
        if (handlers.containsKey(responseType)) {
            Consumer handler = (Consumer) handlers.get(responseType);
            // A key mapped to a null value throws NullPointerException here instead of being
            // skipped.
            Objects.requireNonNull(handler);
            handler.accept(response);
        }
    }

    /** Each request puts its message-id here, with the response class its reply is read into. */
    @Override
    public java.util.Map messageIds() {
        return getVolumeHandlers;
    }

    /**
     * Unlike handleResponse, this iterates the live list, and every entry must be a
     * ConnectFailedListener.
     */
    public final void notifyConnectFailed(String reason) {
        for (Object listener : this.failureListeners) {
            ((ConnectFailedListener)listener).onConnectFailed(reason);
        }
    }

    /**
     * The handler is registered before sending, so even a very fast reply finds it.
     */
    public final void getMute(String source, ButtonStateConsumer consumer) {
        socket.RequestSender sender = this.sender;
        GetMuteRequest request = new GetMuteRequest(this, source);
        String encodedRequest = this.jsonParser.toJson(request);
        // Handlers are keyed by response class, so only one is held per type. A second getMute
        // sent before the first reply replaces the first consumer.
        this.responseHandlers.put(GetMuteResponse.class, consumer);
        sender.send(encodedRequest);
    }

    public final void getVolume(String source, ButtonStateConsumer consumer) {
        socket.RequestSender sender = this.sender;
        GetVolumeRequest request = new GetVolumeRequest(this, source);
        String encodedRequest = this.jsonParser.toJson(request);
        // Same pattern as getMute, keyed by GetVolumeResponse.class.
        this.responseHandlers.put(GetVolumeResponse.class, consumer);
        sender.send(encodedRequest);
    }
}
