// Part of the Twitch stand-in: PubSub over WebSocket (pubsub-edge.twitch.tv): LISTEN, UNLISTEN, PING and the raid topic's messages.
package standin.twitch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.Json;
import standin.WebSocket;
import standin.twitch.TwitchStandIn.Channel;
import standin.twitch.TwitchStandIn.User;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * LISTEN needs a token whose account owns each topic's channel (raid.CHANNEL_ID), else the
 * RESPONSE carries ERR_BADAUTH; an unknown topic gets ERR_BADTOPIC. PING is answered with PONG. A
 * raid of the channel sends raid_update_v2 when it starts, raid_go_v2 after 90 seconds (or when a
 * trigger makes it go) and raid_cancel_v2 when it is cancelled.
 */
final class PubSub implements WebSocket.Listener {
    private final TwitchStandIn twitch;
    private final Map<String, Set<WebSocket>> listeners = new ConcurrentHashMap<>();

    PubSub(TwitchStandIn twitch) {
        this.twitch = twitch;
    }

    @Override
    public void message(WebSocket socket, String text) throws IOException {
        JsonObject message;
        try {
            message = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            socket.sendText(Json.obj("type", "RESPONSE", "nonce", "", "error", "ERR_BADMESSAGE").toString());
            return;
        }
        String type = Json.str(message, "type");
        String nonce = Json.str(message, "nonce");
        // This stub answers every PING but never sends RECONNECT and never drops a connection that
        // stops pinging, whereas Twitch requires a PING at least every five minutes and may ask
        // clients to reconnect.
        if ("PING".equals(type)) {
            socket.sendText(Json.obj("type", "PONG").toString());
        } else if ("LISTEN".equals(type) || "UNLISTEN".equals(type)) {
            JsonObject data = message.has("data") ? message.getAsJsonObject("data") : new JsonObject();
            User user = twitch.userOfToken(Json.str(data, "auth_token"));
            JsonArray topics = data.has("topics") ? data.getAsJsonArray("topics") : new JsonArray();
            String error = "";
            for (JsonElement topic : topics) {
                String[] parts = topic.getAsString().split("\\.", 2);
                // Only raid.ID topics of a known account are accepted here; any other topic, such
                // as Twitch's channel-bits-events-v2.ID, gets ERR_BADTOPIC in this stub, although
                // Twitch accepts it.
                if (!parts[0].equals("raid") || parts.length < 2 || twitch.userById(parts[1]) == null) {
                    error = "ERR_BADTOPIC";
                } else if (user == null || !user.id.equals(parts[1])) {
                    error = "ERR_BADAUTH";
                }
            }
            if (error.isEmpty()) {
                for (JsonElement topic : topics) {
                    if (type.equals("LISTEN")) {
                        listeners.computeIfAbsent(topic.getAsString(), key -> ConcurrentHashMap.newKeySet()).add(socket);
                    } else {
                        listeners.getOrDefault(topic.getAsString(), ConcurrentHashMap.newKeySet()).remove(socket);
                    }
                }
            }
            socket.sendText(Json.obj("type", "RESPONSE", "nonce", nonce, "error", error).toString());
        } else {
            socket.sendText(Json.obj("type", "RESPONSE", "nonce", nonce, "error", "ERR_BADMESSAGE").toString());
        }
    }

    @Override
    public void closed(WebSocket socket) {
        for (Set<WebSocket> sockets : listeners.values()) {
            sockets.remove(socket);
        }
    }

    boolean listening(String topic) {
        return !listeners.getOrDefault(topic, ConcurrentHashMap.newKeySet()).isEmpty();
    }

    private void publish(String topic, JsonObject inner) {
        String message = Json.obj("type", "MESSAGE", "data", Json.obj("topic", topic, "message", inner.toString())).toString();
        for (WebSocket socket : listeners.getOrDefault(topic, ConcurrentHashMap.newKeySet())) {
            try {
                socket.sendText(message);
            } catch (IOException gone) {
                // closed() drops it.
            }
        }
    }

    /** Starts a raid from the channel to target; null when one is already pending. */
    JsonObject startRaid(Channel channel, User target) {
        JsonObject raid;
        synchronized (twitch) {
            if (channel.raid != null) {
                return null;
            }
            raid = Json.obj("id", UUID.randomUUID().toString(), "creator_id", channel.owner.id, "source_id", channel.owner.id,
                    "target_id", target.id, "target_login", target.login, "target_display_name", target.displayName,
                    "target_profile_image", "https://static-cdn.jtvnw.net/jtv_user_pictures/" + target.login + "-profile_image-%s.png",
                    "transition_jitter_seconds", 5, "force_raid_now_seconds", 10, "viewer_count", channel.liveSince > 0 ? channel.viewers : 0);
            channel.raid = raid;
        }
        publish("raid." + channel.owner.id, Json.obj("type", "raid_update_v2", "raid", raid));
        JsonObject started = raid;
        twitch.timers.schedule(() -> {
            synchronized (twitch) {
                if (channel.raid != started) {
                    return;
                }
            }
            raidGo(channel);
        }, 90, TimeUnit.SECONDS);
        return raid;
    }

    /** The pending raid goes: the raided channel's chat sees it arrive. */
    void raidGo(Channel channel) {
        JsonObject raid;
        synchronized (twitch) {
            raid = channel.raid;
            channel.raid = null;
        }
        if (raid != null) {
            publish("raid." + channel.owner.id, Json.obj("type", "raid_go_v2", "raid", raid));
            twitch.irc.raid(channel.owner, twitch.channelById(Json.str(raid, "target_id")), raid.get("viewer_count").getAsInt());
        }
    }

    /** Cancels the pending raid; false when there is none. */
    boolean cancelRaid(Channel channel) {
        JsonObject raid;
        synchronized (twitch) {
            raid = channel.raid;
            channel.raid = null;
        }
        if (raid != null) {
            publish("raid." + channel.owner.id, Json.obj("type", "raid_cancel_v2", "raid", raid));
        }
        return raid != null;
    }
}
