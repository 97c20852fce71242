// Part of the Twitch stand-in: EventSub over WebSocket (eventsub.wss.twitch.tv/ws), its subscriptions and the events it sends.
package standin.twitch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.HttpResponse;
import standin.Json;
import standin.WebSocket;
import standin.twitch.TwitchStandIn.Channel;
import standin.twitch.TwitchStandIn.Held;
import standin.twitch.TwitchStandIn.User;
import standin.twitch.TwitchStandIn.Vote;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A connection gets session_welcome with its session id, then a session_keepalive every ten
 * seconds. Subscriptions come from Helix (POST eventsub/subscriptions with that session id):
 * each type needs the right account (the broadcaster's, or the moderator's whose id the condition
 * names), and they end with their session. A trigger sends a notification to each session that
 * subscribed to its type for that broadcaster.
 */
final class EventSub implements WebSocket.Listener {
    /** The version each type takes, and whose token may subscribe: "broadcaster", "moderator" or "any". */
    private static final Map<String, String[]> TYPES = new HashMap<>();

    static {
        String[][] types = {{"channel.follow", "2", "moderator"}, {"channel.ad_break.begin", "1", "broadcaster"},
                {"stream.online", "1", "any"}, {"stream.offline", "1", "any"}, {"channel.shoutout.create", "1", "moderator"},
                {"channel.hype_train.begin", "1", "broadcaster"}, {"channel.hype_train.progress", "1", "broadcaster"},
                {"channel.hype_train.end", "1", "broadcaster"}, {"channel.poll.begin", "1", "broadcaster"},
                {"channel.poll.progress", "1", "broadcaster"}, {"channel.poll.end", "1", "broadcaster"},
                {"channel.prediction.begin", "1", "broadcaster"}, {"channel.prediction.progress", "1", "broadcaster"},
                {"channel.prediction.lock", "1", "broadcaster"}, {"channel.prediction.end", "1", "broadcaster"},
                {"channel.moderate", "1", "moderator"}, {"channel.suspicious_user.message", "1", "moderator"},
                {"channel.suspicious_user.update", "1", "moderator"},
                {"channel.channel_points_custom_reward_redemption.add", "1", "broadcaster"},
                {"channel.channel_points_automatic_reward_redemption.add", "1", "broadcaster"},
                {"automod.message.hold", "1", "moderator"}, {"automod.message.update", "1", "moderator"}};
        for (String[] type : types) {
            TYPES.put(type[0], new String[] {type[1], type[2]});
        }
    }

    /** One subscription, bound to its session. */
    static final class Subscription {
        final String id = UUID.randomUUID().toString();
        final String type;
        final String version;
        final JsonObject condition;
        final String sessionId;
        final String createdAt = TwitchStandIn.now();

        Subscription(String type, String version, JsonObject condition, String sessionId) {
            this.type = type;
            this.version = version;
            this.condition = condition;
            this.sessionId = sessionId;
        }

        JsonObject json() {
            return Json.obj("id", id, "status", "enabled", "type", type, "version", version, "condition", condition,
                    "created_at", createdAt, "transport", Json.obj("method", "websocket", "session_id", sessionId,
                            "connected_at", createdAt), "cost", 0);
        }
    }

    private final TwitchStandIn twitch;
    private final Map<String, WebSocket> sessions = new ConcurrentHashMap<>();
    private final Map<String, ScheduledFuture<?>> keepalives = new ConcurrentHashMap<>();
    final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    EventSub(TwitchStandIn twitch) {
        this.twitch = twitch;
    }

    private static JsonObject metadata(String type) {
        return Json.obj("message_id", UUID.randomUUID().toString(), "message_type", type, "message_timestamp", TwitchStandIn.now());
    }

    @Override
    public void opened(WebSocket socket) throws IOException {
        String id = UUID.randomUUID().toString().replace("-", "_");
        socket.state = id;
        sessions.put(id, socket);
        // The timeout is always 10 and no keepalive_timeout_seconds query parameter is read,
        // unlike Twitch, which takes a value from 10 to 600 from the connect URL.
        socket.sendText(Json.obj("metadata", metadata("session_welcome"), "payload", Json.obj("session", Json.obj("id", id,
                "status", "connected", "connected_at", TwitchStandIn.now(), "keepalive_timeout_seconds", 10,
                "reconnect_url", null))).toString());
        // Keepalives go out every ten seconds even while notifications flow, unlike Twitch, which
        // sends one only when nothing else was sent within the timeout; this stub also never
        // closes a session that has no subscription after ten seconds, which Twitch does with code
        // 4003.
        keepalives.put(id, twitch.timers.scheduleAtFixedRate(() -> {
            try {
                socket.sendText(Json.obj("metadata", metadata("session_keepalive"), "payload", Json.obj()).toString());
            } catch (IOException gone) {
                // closed() ends the keepalives.
            }
        }, 10, 10, TimeUnit.SECONDS));
    }

    /**
     * Anything a client sends is ignored here, unlike Twitch, which closes the connection with
     * code 4001 on inbound traffic.
     */
    @Override
    public void message(WebSocket socket, String text) {
        // Clients send nothing on this socket; Twitch ignores anything they do send.
    }

    @Override
    public void closed(WebSocket socket) {
        String id = (String) socket.state;
        if (id != null) {
            sessions.remove(id);
            ScheduledFuture<?> keepalive = keepalives.remove(id);
            if (keepalive != null) {
                keepalive.cancel(false);
            }
            // Subscriptions are dropped at once, unlike Twitch, which keeps them listed for a
            // while with a websocket_disconnected status.
            subscriptions.removeIf(subscription -> subscription.sessionId.equals(id));
        }
    }

    private static HttpResponse error(int status, String error, String message) {
        return HttpResponse.json(status, Json.obj("error", error, "status", status, "message", message));
    }

    /** POST helix/eventsub/subscriptions by the token's account. */
    HttpResponse subscribe(User user, JsonObject body) {
        String type = Json.str(body, "type");
        String version = Json.str(body, "version");
        JsonObject condition = body.has("condition") ? body.getAsJsonObject("condition") : new JsonObject();
        JsonObject transport = body.has("transport") ? body.getAsJsonObject("transport") : new JsonObject();
        String[] rule = type == null ? null : TYPES.get(type);
        if (rule == null) {
            return error(400, "Bad Request", "The parameter type is not valid");
        } else if (!rule[0].equals(version)) {
            return error(400, "Bad Request", "The combination of values in the type and version fields is not valid");
        } else if (!"websocket".equals(Json.str(transport, "method"))) {
            return error(400, "Bad Request", "The transport method is not valid for a user access token");
        }
        String sessionId = Json.str(transport, "session_id");
        if (sessionId == null || !sessions.containsKey(sessionId)) {
            return error(400, "Bad Request", "websocket transport session does not exist or has already disconnected");
        }
        Channel channel = twitch.channelById(Json.str(condition, "broadcaster_user_id"));
        if (channel == null) {
            return error(400, "Bad Request", "The condition field is not valid");
        }
        // Only the account is checked, not the token's scopes, unlike Twitch, which also requires
        // the scope each type names, such as moderator:read:followers for channel.follow.
        boolean allowed = rule[1].equals("any")
                || rule[1].equals("broadcaster") && user == channel.owner
                || rule[1].equals("moderator") && user.id.equals(Json.str(condition, "moderator_user_id")) && channel.isModerator(user);
        if (!allowed) {
            return error(403, "Forbidden", "subscription missing proper authorization");
        }
        for (Subscription existing : subscriptions) {
            if (existing.type.equals(type) && existing.condition.equals(condition) && existing.sessionId.equals(sessionId)) {
                return error(409, "Conflict", "subscription already exists");
            }
        }
        // No limit on subscriptions per session is kept, unlike Twitch, which allows 300 per
        // WebSocket connection.
        Subscription subscription = new Subscription(type, version, condition, sessionId);
        subscriptions.add(subscription);
        return HttpResponse.json(202, Json.obj("data", Json.arr(subscription.json()), "total", subscriptions.size(),
                "total_cost", 0, "max_total_cost", 10));
    }

    /**
     * Filter query parameters such as status, type and user_id are not taken, and every
     * subscription is listed as enabled.
     */
    HttpResponse list() {
        JsonArray data = new JsonArray();
        for (Subscription subscription : subscriptions) {
            data.add(subscription.json());
        }
        return HttpResponse.json(200, Json.obj("data", data, "total", data.size(), "total_cost", 0, "max_total_cost", 10,
                "pagination", Json.obj()));
    }

    HttpResponse unsubscribe(String id) {
        return subscriptions.removeIf(subscription -> subscription.id.equals(id)) ? HttpResponse.empty(204)
                : error(404, "Not Found", "The subscription was not found");
    }

    /** Sends the event to every session subscribed to that type for the channel's broadcaster. */
    void notify(String type, Channel channel, JsonObject event) {
        for (Subscription subscription : subscriptions) {
            if (subscription.type.equals(type) && channel.owner.id.equals(Json.str(subscription.condition, "broadcaster_user_id"))) {
                WebSocket socket = sessions.get(subscription.sessionId);
                if (socket == null) {
                    continue;
                }
                JsonObject metadata = metadata("notification");
                metadata.addProperty("subscription_type", type);
                metadata.addProperty("subscription_version", subscription.version);
                try {
                    socket.sendText(Json.obj("metadata", metadata, "payload", Json.obj("subscription", subscription.json(),
                            "event", event)).toString());
                } catch (IOException gone) {
                    // closed() drops its subscriptions.
                }
            }
        }
    }

    /** An event object that starts with the broadcaster's id, login and name. */
    static JsonObject broadcaster(Channel channel, Object... more) {
        JsonObject event = Json.obj("broadcaster_user_id", channel.owner.id, "broadcaster_user_login", channel.owner.login,
                "broadcaster_user_name", channel.owner.displayName);
        JsonObject rest = Json.obj(more);
        for (String key : rest.keySet()) {
            event.add(key, rest.get(key));
        }
        return event;
    }

    static JsonObject poll(Channel channel, Vote poll) {
        JsonArray choices = new JsonArray();
        for (int i = 0; i < poll.choices.size(); i++) {
            choices.add(Json.obj("id", poll.choiceIds.get(i), "title", poll.choices.get(i), "bits_votes", 0,
                    "channel_points_votes", 0, "votes", poll.votes[i]));
        }
        JsonObject event = broadcaster(channel, "id", poll.id, "title", poll.title, "choices", choices,
                "bits_voting", Json.obj("is_enabled", false, "amount_per_vote", 0),
                "channel_points_voting", Json.obj("is_enabled", false, "amount_per_vote", 0), "started_at", poll.startedAt.toString());
        if (poll.status.equals("active")) {
            event.addProperty("ends_at", poll.endsAt.toString());
        } else {
            event.addProperty("status", poll.status);
            event.addProperty("ended_at", TwitchStandIn.now());
        }
        return event;
    }

    static JsonObject prediction(Channel channel, Vote prediction, String winner) {
        JsonArray outcomes = new JsonArray();
        for (int i = 0; i < prediction.choices.size(); i++) {
            // top_predictors is always empty, unlike Twitch, which lists up to ten predictors per
            // outcome.
            outcomes.add(Json.obj("id", prediction.choiceIds.get(i), "title", prediction.choices.get(i), "color", i == 0 ? "blue" : "pink",
                    "users", prediction.votes[i], "channel_points", prediction.points[i], "top_predictors", Json.arr()));
        }
        JsonObject event = broadcaster(channel, "id", prediction.id, "title", prediction.title, "outcomes", outcomes,
                "started_at", prediction.startedAt.toString());
        switch (prediction.status) {
            case "active":
                event.addProperty("locks_at", prediction.endsAt.toString());
                break;
            case "locked":
                event.addProperty("locked_at", TwitchStandIn.now());
                break;
            default:
                event.addProperty("winning_outcome_id", winner);
                event.addProperty("status", prediction.status);
                event.addProperty("ended_at", TwitchStandIn.now());
        }
        return event;
    }

    static JsonObject automod(Channel channel, Held held, User moderator) {
        JsonObject event = broadcaster(channel, "user_id", held.user.id, "user_login", held.user.login, "user_name", held.user.displayName,
                "message_id", held.id, "message", Json.obj("text", held.text, "fragments", Json.arr(Json.obj("type", "text",
                        "text", held.text, "cheermote", null, "emote", null))), "category", "aggressive", "level", 2,
                "held_at", TwitchStandIn.now());
        if (moderator != null) {
            event.addProperty("moderator_user_id", moderator.id);
            event.addProperty("moderator_user_login", moderator.login);
            event.addProperty("moderator_user_name", moderator.displayName);
            event.addProperty("status", held.status);
        }
        return event;
    }

    /** A channel.moderate event: action, and the object of the same name with its details. */
    static JsonObject moderate(Channel channel, User moderator, String action, JsonObject details) {
        JsonObject event = broadcaster(channel, "source_broadcaster_user_id", null, "source_broadcaster_user_login", null,
                "source_broadcaster_user_name", null, "moderator_user_id", moderator.id, "moderator_user_login", moderator.login,
                "moderator_user_name", moderator.displayName, "action", action);
        if (details != null) {
            event.add(action, details);
        }
        return event;
    }

    /** A hype train contribution: begins a train or adds to the running one, which ends when it expires. */
    void hypeTrain(Channel channel, User user, String type, int total) {
        JsonObject train;
        boolean begin;
        synchronized (twitch) {
            train = channel.hypeTrain;
            begin = train == null;
            if (begin) {
                train = broadcaster(channel, "id", UUID.randomUUID().toString(), "total", 0, "progress", 0, "goal", 1000,
                        "level", 1, "started_at", TwitchStandIn.now(), "top_contributions", Json.arr());
                channel.hypeTrain = train;
                JsonObject started = train;
                // The train ends five minutes after it began, whatever later contributions set
                // expires_at to, unlike Twitch, where each contribution pushes the end out.
                twitch.timers.schedule(() -> endHypeTrain(channel, started), 5, TimeUnit.MINUTES);
            }
            JsonObject contribution = Json.obj("user_id", user.id, "user_login", user.login, "user_name", user.displayName,
                    "type", type, "total", total);
            train.addProperty("total", train.get("total").getAsInt() + total);
            int progress = train.get("progress").getAsInt() + total;
            // The goal stays 1000 at every level, unlike Twitch, where it grows with the level.
            int goal = train.get("goal").getAsInt();
            while (progress >= goal) {
                progress -= goal;
                train.addProperty("level", train.get("level").getAsInt() + 1);
            }
            train.addProperty("progress", progress);
            // Every contribution is appended, unlike Twitch, which keeps only the top contributor
            // of each type.
            train.getAsJsonArray("top_contributions").add(contribution);
            train.add("last_contribution", contribution);
            train.addProperty("expires_at", java.time.Instant.now().plusSeconds(300).toString());
            train = train.deepCopy();
        }
        notify(begin ? "channel.hype_train.begin" : "channel.hype_train.progress", channel, train);
    }

    private void endHypeTrain(Channel channel, JsonObject train) {
        JsonObject end;
        synchronized (twitch) {
            if (channel.hypeTrain != train) {
                return;
            }
            channel.hypeTrain = null;
            end = train.deepCopy();
            end.remove("progress");
            end.remove("goal");
            end.remove("expires_at");
            end.addProperty("ended_at", TwitchStandIn.now());
            end.addProperty("cooldown_ends_at", java.time.Instant.now().plusSeconds(3600).toString());
        }
        notify("channel.hype_train.end", channel, end);
    }
}
