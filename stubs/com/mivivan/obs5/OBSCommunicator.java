// Stands in for the fork's communicator: obs-websocket 5 over OkHttp's WebSocket, the messages read and written by the community client.
package com.mivivan.obs5;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.mivivan.obs5.listener.OBSConnectFailedListener;
import com.mivivan.obs5.listener.OBSConnectedListener;
import com.mivivan.obs5.listener.OBSDisconnectedListener;
import com.mivivan.obs5.message.event.config.CurrentProfileChangedEvent;
import com.mivivan.obs5.message.event.scenes.CurrentProgramSceneChangedEvent;
import com.mivivan.obs5.message.event.vendors.IRLTKStatusUpdateEvent;

import io.obswebsocket.community.client.authenticator.AuthenticatorImpl;
import io.obswebsocket.community.client.listener.lifecycle.ReasonThrowable;
import io.obswebsocket.community.client.message.Message;
import io.obswebsocket.community.client.message.authentication.Hello;
import io.obswebsocket.community.client.message.authentication.Identified;
import io.obswebsocket.community.client.message.authentication.Identify;
import io.obswebsocket.community.client.message.event.general.VendorEventEvent;
import io.obswebsocket.community.client.message.request.Request;
import io.obswebsocket.community.client.message.response.RequestResponse;
import io.obswebsocket.community.client.translator.GsonMessageTranslator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Opens ws:// (or wss://) host:port with the obswebsocket.json subprotocol, answers OBS's Hello
 * with an Identify (authenticated when OBS asks), then sends requests and hands each reply to the
 * callback of its request id, and each event to the listener registered for its class. Listeners
 * and callbacks run on the context's main thread; an exception thrown by a callback goes to the
 * communicator lifecycle's error listener. A socket that cannot be opened is reported as
 * "Unreachable" to the connect-failed listener; one that closes, with OBS's close reason (for
 * example "Authentication failed."), to the disconnected listener.
 */
public class OBSCommunicator {
    private final String url;
    private final String password;
    private final Handler main;
    private final Map<Class<?>, Consumer> eventListeners;
    private final GsonMessageTranslator translator = new GsonMessageTranslator();
    private final OkHttpClient http = new OkHttpClient();
    private final Map<String, Consumer<RequestResponse<?>>> callbacks = new ConcurrentHashMap<>();

    private volatile OBSConnectedListener onConnected;
    private volatile OBSDisconnectedListener onDisconnected;
    private volatile OBSConnectFailedListener onConnectFailed;
    private WebSocket socket;
    private volatile boolean identified;

    OBSCommunicator(Context context, String url, String password, Map<Class<?>, Consumer> eventListeners) {
        this.url = url;
        this.password = password;
        this.main = new Handler(context.getMainLooper());
        this.eventListeners = eventListeners;
    }

    public void setOnConnectedListener(OBSConnectedListener listener) {
        this.onConnected = listener;
    }

    public void setOnDisconnectedListeners(OBSDisconnectedListener listener) {
        this.onDisconnected = listener;
    }

    public void setOnConnectFailedListener(OBSConnectFailedListener listener) {
        this.onConnectFailed = listener;
    }

    public void removeListeners() {
        onConnected = null;
        onDisconnected = null;
        onConnectFailed = null;
    }

    synchronized void connect() {
        if (socket == null) {
            okhttp3.Request request = new okhttp3.Request.Builder().url(url).header("Sec-WebSocket-Protocol", "obswebsocket.json").build();
            socket = http.newWebSocket(request, new Listener());
        }
    }

    synchronized void disconnect() {
        identified = false;
        if (socket != null) {
            socket.close(1000, null);
        }
    }

    boolean isIdentified() {
        return identified;
    }

    /** Sends the request; wrap turns the community client's reply into the app's response class. */
    @SuppressWarnings("unchecked")
    synchronized <R extends RequestResponse<?>, W> void send(Request<?> request, Function<R, W> wrap, Consumer<W> callback) {
        if (socket == null) {
            return;
        }
        callbacks.put(request.getRequestId(), reply -> callback.accept(wrap.apply((R) reply)));
        socket.send(translator.toJson(request));
    }

    private synchronized boolean drop(WebSocket webSocket) {
        if (socket != webSocket) {
            return false;
        }
        socket = null;
        identified = false;
        callbacks.clear();
        return true;
    }

    /** The communicator lifecycle's error listener: the app registers none, so the client's default logs the error. */
    private static void onError(ReasonThrowable reason) {
        Log.e("OBSCommunicator", "onError: " + reason.getReason(), reason.getThrowable());
    }

    /** The app's event for a community client's event, or null for events the app does not take. */
    private static Object appEvent(Message message) {
        if (message instanceof io.obswebsocket.community.client.message.event.scenes.CurrentProgramSceneChangedEvent) {
            return new CurrentProgramSceneChangedEvent(((io.obswebsocket.community.client.message.event.scenes.CurrentProgramSceneChangedEvent) message).getSceneName());
        }
        if (message instanceof io.obswebsocket.community.client.message.event.config.CurrentProfileChangedEvent) {
            return new CurrentProfileChangedEvent(((io.obswebsocket.community.client.message.event.config.CurrentProfileChangedEvent) message).getProfileName());
        }
        if (message instanceof VendorEventEvent) {
            VendorEventEvent vendor = (VendorEventEvent) message;
            if (IRLTKStatusUpdateEvent.VENDOR_NAME.equals(vendor.getVendorName()) && IRLTKStatusUpdateEvent.EVENT_TYPE.equals(vendor.getEventType())) {
                return new IRLTKStatusUpdateEvent(vendor.getEventData());
            }
        }
        return null;
    }

    private final class Listener extends WebSocketListener {
        private boolean opened;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            opened = true;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onMessage(WebSocket webSocket, String text) {
            Message message;
            try {
                message = translator.fromJson(text, Message.class);
            } catch (RuntimeException notAMessage) {
                return;
            }
            if (message instanceof Hello) {
                Hello.Data.Authentication challenge = ((Hello) message).getMessageData().getAuthentication();
                Identify.IdentifyBuilder identify = Identify.builder().rpcVersion(1);
                if (challenge != null) {
                    identify.authentication(new AuthenticatorImpl(password == null ? "" : password).computeAuthentication(challenge.getSalt(), challenge.getChallenge()));
                }
                webSocket.send(translator.toJson(identify.build()));
            } else if (message instanceof Identified) {
                identified = true;
                main.post(() -> {
                    OBSConnectedListener listener = onConnected;
                    if (listener != null) {
                        listener.onConnected();
                    }
                });
            } else if (message instanceof RequestResponse) {
                RequestResponse<?> reply = (RequestResponse<?>) message;
                Consumer<RequestResponse<?>> callback = callbacks.remove(reply.getMessageData().getRequestId());
                if (callback != null) {
                    main.post(() -> {
                        try {
                            callback.accept(reply);
                        } catch (Throwable t) {
                            onError(new ReasonThrowable("Failed to execute callback for RequestResponse: " + reply.getMessageData().getRequestType(), t));
                        }
                    });
                }
            } else {
                Object event = appEvent(message);
                Consumer listener = event == null ? null : eventListeners.get(event.getClass());
                if (listener != null) {
                    main.post(() -> listener.accept(event));
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            if (drop(webSocket)) {
                main.post(() -> {
                    OBSDisconnectedListener listener = onDisconnected;
                    if (listener != null) {
                        listener.OnDisconnected(reason);
                    }
                });
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            if (drop(webSocket)) {
                main.post(() -> {
                    if (!opened) {
                        OBSConnectFailedListener listener = onConnectFailed;
                        if (listener != null) {
                            listener.onConnectFailed("Unreachable");
                        }
                    } else {
                        OBSDisconnectedListener listener = onDisconnected;
                        if (listener != null) {
                            listener.OnDisconnected(t.getMessage());
                        }
                    }
                });
            }
        }
    }
}
