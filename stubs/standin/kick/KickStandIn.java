// Stands in for Kick (a host program): its REST API (channels by slug, kick.com), its image host (files.kick.com) and its chat over the Pusher protocol (ws-us2.pusher.com), from one state it holds.
package standin.kick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.HttpRequest;
import standin.HttpResponse;
import standin.Json;
import standin.Png;
import standin.Service;
import standin.WebSocket;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds Kick channels (the streamer's, "streamer", made at the start; others on first use), their
 * chatrooms with the messages, subscriptions and gifts sent to them, and the open Pusher
 * connections with the channels each subscribed. GET kick.com/api/v2/channels/{slug} answers a
 * channel's fields (id, user_id, slug, followers_count, subscriber_badges, chatroom, livestream,
 * user); files.kick.com serves PNGs for emotes, badges and profile pictures. The Pusher socket
 * (any app key; /app/{key}) sends pusher:connection_established, answers pusher:subscribe with
 * pusher_internal:subscription_succeeded and pusher:ping with pusher:pong, and carries the
 * triggers' App\Events\* events to every socket subscribed to chatrooms.{id}.v2.
 */
public final class KickStandIn implements Service {
    /** One Kick account with its channel and chatroom. */
    public static final class Channel {
        public final String id;
        public final String userId;
        public final String slug;
        public final String username;
        public final String chatroomId;
        public final String color;
        public int followers;
        /** Viewers while live, or -1 while offline. */
        public int viewers = -1;
        /** Months of the subscriber badges the channel has. */
        public final List<Integer> badgeMonths = new ArrayList<>(Arrays.asList(1, 3, 6));
        /** Everything sent to the chatroom, as the events' data. */
        public final List<JsonObject> sent = new CopyOnWriteArrayList<>();

        Channel(int number, String slug) {
            this.id = Integer.toString(1000 + number);
            this.userId = Integer.toString(2000 + number);
            this.chatroomId = Integer.toString(3000 + number);
            this.slug = slug;
            this.username = Character.toUpperCase(slug.charAt(0)) + slug.substring(1);
            this.color = String.format("#%06X", slug.hashCode() & 0xffffff);
        }
    }

    private final Map<String, Channel> channels = new LinkedHashMap<>();
    /** The open Pusher sockets and, for each, the channel names it subscribed. */
    private final Map<WebSocket, Set<String>> sockets = new ConcurrentHashMap<>();
    private final Pusher pusher = new Pusher();

    public KickStandIn() {
        channel("streamer").followers = 42;
    }

    @Override
    public List<String> hosts() {
        return Arrays.asList("kick.com", "files.kick.com", "ws-us2.pusher.com");
    }

    /** The channel with that slug, made when it does not exist yet. */
    public synchronized Channel channel(String slug) {
        return channels.computeIfAbsent(slug.toLowerCase(Locale.ROOT), key -> new Channel(channels.size() + 1, key));
    }

    @Override
    public HttpResponse http(HttpRequest request) {
        if (request.host().equals("files.kick.com")) {
            return request.method.equals("GET") ? HttpResponse.png(Png.of(request.path, 32, 32)) : HttpResponse.empty(405);
        }
        String prefix = "/api/v2/channels/";
        if (request.method.equals("GET") && request.path.startsWith(prefix) && request.path.length() > prefix.length()) {
            Channel channel;
            synchronized (this) {
                channel = channels.get(request.path.substring(prefix.length()).toLowerCase(Locale.ROOT));
            }
            return channel == null ? HttpResponse.json(404, Json.obj("message", "Channel not found.")) : HttpResponse.json(200, describe(channel));
        }
        return HttpResponse.json(404, Json.obj("message", "Not found."));
    }

    private static JsonObject describe(Channel channel) {
        List<Object> badges = new ArrayList<>();
        for (int months : channel.badgeMonths) {
            String src = "https://files.kick.com/channel_subscriber_badges/" + channel.id + "-" + months + "/original";
            badges.add(Json.obj("id", Integer.parseInt(channel.id) * 10 + months, "channel_id", Integer.parseInt(channel.id),
                    "months", months, "badge_image", Json.obj("src", src, "srcset", src + " 1x")));
        }
        return Json.obj("id", Integer.parseInt(channel.id), "user_id", Integer.parseInt(channel.userId), "slug", channel.slug,
                "is_banned", false, "playback_url", "https://files.kick.com/playback/" + channel.slug + ".m3u8",
                "vod_enabled", true, "subscription_enabled", true, "followers_count", channel.followers,
                "subscriber_badges", badges, "follower_badges", Json.arr(), "can_host", false, "verified", false,
                "muted", false, "role", null,
                "chatroom", Json.obj("id", Integer.parseInt(channel.chatroomId), "chatable_type", "App\\Models\\Channel",
                        "channel_id", Integer.parseInt(channel.id), "emotes_mode", false, "following_min_duration", 0,
                        "message_interval", 0, "slow_mode", false, "subscribers_mode", false, "followers_mode", false),
                "livestream", channel.viewers < 0 ? null : Json.obj("id", Integer.parseInt(channel.id) * 7, "is_live", true,
                        "viewer_count", channel.viewers, "session_title", channel.username + " live"),
                "user", Json.obj("id", Integer.parseInt(channel.userId), "username", channel.username,
                        "profile_pic", "https://files.kick.com/images/user/" + channel.userId + "/profile_image/conversion/" + channel.slug + ".png"));
    }

    @Override
    public WebSocket.Listener upgrade(HttpRequest request) {
        return request.host().equals("ws-us2.pusher.com") && request.path.startsWith("/app/") && request.path.length() > 5 ? pusher : null;
    }

    /** The Pusher protocol on one socket. */
    private final class Pusher implements WebSocket.Listener {
        @Override
        public void opened(WebSocket socket) throws IOException {
            sockets.put(socket, ConcurrentHashMap.newKeySet());
            String socketId = (Math.abs(socket.hashCode()) % 100000) + "." + System.nanoTime() % 1000000;
            send(socket, "pusher:connection_established", null, Json.obj("socket_id", socketId, "activity_timeout", 120).toString());
        }

        @Override
        public void message(WebSocket socket, String text) throws IOException {
            JsonObject message;
            try {
                message = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                send(socket, "pusher:error", null, Json.obj("message", "Invalid JSON", "code", 4200).toString());
                return;
            }
            String event = Json.str(message, "event");
            JsonElement data = message.get("data");
            if (data != null && data.isJsonPrimitive()) {
                data = JsonParser.parseString(data.getAsString());
            }
            String channel = data != null && data.isJsonObject() ? Json.str(data.getAsJsonObject(), "channel") : null;
            if ("pusher:ping".equals(event)) {
                send(socket, "pusher:pong", null, "{}");
            } else if ("pusher:subscribe".equals(event) && channel != null) {
                sockets.get(socket).add(channel);
                send(socket, "pusher_internal:subscription_succeeded", channel, "{}");
            } else if ("pusher:unsubscribe".equals(event) && channel != null) {
                sockets.get(socket).remove(channel);
            }
        }

        @Override
        public void closed(WebSocket socket) {
            sockets.remove(socket);
        }
    }

    private static void send(WebSocket socket, String event, String channel, String data) throws IOException {
        JsonObject message = Json.obj("event", event, "data", data);
        if (channel != null) {
            message.addProperty("channel", channel);
        }
        socket.sendText(message.toString());
    }

    /** Sends an event to every socket subscribed to the chatroom of that channel. */
    private void broadcast(Channel channel, String event, JsonObject data) {
        channel.sent.add(data);
        String name = "chatrooms." + channel.chatroomId + ".v2";
        for (Map.Entry<WebSocket, Set<String>> entry : sockets.entrySet()) {
            if (entry.getValue().contains(name)) {
                try {
                    send(entry.getKey(), event, name, data.toString());
                } catch (IOException gone) {
                    sockets.remove(entry.getKey());
                }
            }
        }
    }

    // --- Triggers ---

    /** The number of sockets subscribed to the chatroom of that channel. */
    public int subscribers(String slug) {
        String name = "chatrooms." + channel(slug).chatroomId + ".v2";
        return (int) sockets.values().stream().filter(names -> names.contains(name)).count();
    }

    /** A chat line from that user in the streamer's chatroom (Kick writes emotes as [emote:ID:NAME]). */
    public JsonObject chat(String from, String text) {
        return chat("streamer", from, text);
    }

    public JsonObject chat(String slug, String from, String text) {
        Channel channel = channel(slug);
        Channel sender = channel(from);
        JsonObject data = Json.obj("id", UUID.randomUUID().toString(), "chatroom_id", Integer.parseInt(channel.chatroomId),
                "content", text, "type", "message", "created_at", now(),
                "sender", Json.obj("id", Integer.parseInt(sender.userId), "username", sender.username, "slug", sender.slug,
                        "identity", Json.obj("color", sender.color, "badges", sender == channel
                                ? Json.arr(Json.obj("type", "broadcaster", "text", "Broadcaster")) : Json.arr())));
        broadcast(channel, "App\\Events\\ChatMessageEvent", data);
        return data;
    }

    /** A subscription (its months) of that user to the streamer's channel. */
    public void sub(String username, int months) {
        Channel channel = channel("streamer");
        broadcast(channel, "App\\Events\\SubscriptionEvent", Json.obj("chatroom_id", Integer.parseInt(channel.chatroomId),
                "username", channel(username).username, "months", months));
    }

    /** Subscriptions that the gifter gives to the recipients in the streamer's channel. */
    public void gift(String gifter, String... recipients) {
        Channel channel = channel("streamer");
        List<Object> names = new ArrayList<>();
        for (String recipient : recipients) {
            names.add(channel(recipient).username);
        }
        broadcast(channel, "App\\Events\\GiftedSubscriptionsEvent", Json.obj("chatroom_id", Integer.parseInt(channel.chatroomId),
                "gifted_usernames", names, "gifter_username", channel(gifter).username));
    }

    /** The streamer's channel goes live with that many viewers (-1: offline). */
    public void live(int viewers) {
        channel("streamer").viewers = viewers;
    }

    private static String now() {
        return OffsetDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx"));
    }
}
