// Part of the MelnoLor stand-in: its realtime server, socket.io (Socket.IO v5 over Engine.IO v4, websocket transport only) as realtime.melnolor.com speaks it.
package standin.melnolor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.Json;
import standin.WebSocket;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Engine.IO: on open it sends the handshake ("0{sid, pingInterval, pingTimeout, ...}") and then a
 * ping ("2") every pingInterval, which the client answers ("3"). Socket.IO packets ride in
 * message packets ("4"): CONNECT "40" is answered "40{sid}", EVENT "42[name, data]". The one
 * event a client sends is "authenticate" {method: "jwt", token}: a token the stand-in signed
 * answers "authenticated" {clientId, channelId} and the socket then gets its channel's events;
 * any other answers "unauthorized" {message} and the socket stays without a channel.
 */
final class Realtime implements WebSocket.Listener {
    static final int PING_INTERVAL = 25000;
    static final int PING_TIMEOUT = 20000;

    private final MelnoLorStandIn melnoLor;
    /** Each socket and the channel it authenticated for (a socket not authenticated is absent). */
    private final Map<WebSocket, MelnoLorStandIn.Channel> channels = new ConcurrentHashMap<>();
    private final ScheduledExecutorService pings = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "standin-melnolor-ping");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<WebSocket, ScheduledFuture<?>> timers = new ConcurrentHashMap<>();
    final List<String> refused = new CopyOnWriteArrayList<>();

    Realtime(MelnoLorStandIn melnoLor) {
        this.melnoLor = melnoLor;
    }

    @Override
    public void opened(WebSocket socket) throws IOException {
        socket.state = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        socket.sendText("0" + Json.obj("sid", socket.state, "upgrades", Json.arr(), "pingInterval", PING_INTERVAL,
                "pingTimeout", PING_TIMEOUT, "maxPayload", 1000000));
        timers.put(socket, pings.scheduleWithFixedDelay(() -> {
            try {
                socket.sendText("2");
            } catch (IOException gone) {
                throw new IllegalStateException(gone);
            }
        }, PING_INTERVAL, PING_INTERVAL, TimeUnit.MILLISECONDS));
    }

    @Override
    public void message(WebSocket socket, String text) throws IOException {
        if (text.startsWith("1")) {
            socket.close(1000, "");
        } else if (text.startsWith("40")) {
            socket.sendText("40" + Json.obj("sid", UUID.randomUUID().toString().replace("-", "").substring(0, 20)));
        } else if (text.startsWith("41")) {
            channels.remove(socket);
        } else if (text.startsWith("42")) {
            // An ack id may stand between the type and the array.
            JsonArray event = JsonParser.parseString(text.substring(2).replaceFirst("^\\d+", "")).getAsJsonArray();
            if (event.size() > 1 && "authenticate".equals(event.get(0).getAsString()) && event.get(1).isJsonObject()) {
                authenticate(socket, event.get(1).getAsJsonObject());
            }
        }
    }

    private void authenticate(WebSocket socket, JsonObject data) throws IOException {
        String token = Json.str(data, "token");
        MelnoLorStandIn.Channel channel = "jwt".equals(Json.str(data, "method")) ? melnoLor.verify(token) : null;
        if (channel == null) {
            refused.add(String.valueOf(token));
            send(socket, "unauthorized", Json.obj("message", "invalid token"));
            return;
        }
        channels.put(socket, channel);
        send(socket, "authenticated", Json.obj("clientId", socket.state, "channelId", channel.id, "project", "realtime",
                "message", "You are in a maze of dark caves"));
    }

    private static void send(WebSocket socket, String event, JsonElement data) throws IOException {
        socket.sendText("42" + Json.arr(event, data));
    }

    @Override
    public void closed(WebSocket socket) {
        channels.remove(socket);
        ScheduledFuture<?> timer = timers.remove(socket);
        if (timer != null) {
            timer.cancel(false);
        }
    }

    /** Sends an event to every socket authenticated for the channel. */
    void emit(MelnoLorStandIn.Channel channel, String event, JsonObject data) {
        for (Map.Entry<WebSocket, MelnoLorStandIn.Channel> entry : channels.entrySet()) {
            if (entry.getValue() == channel) {
                try {
                    send(entry.getKey(), event, data);
                } catch (IOException gone) {
                    channels.remove(entry.getKey());
                }
            }
        }
    }

    int authenticated(MelnoLorStandIn.Channel channel) {
        return (int) channels.values().stream().filter(value -> value == channel).count();
    }

    void close() {
        pings.shutdownNow();
    }
}
