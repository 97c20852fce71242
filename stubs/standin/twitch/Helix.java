// Part of the Twitch stand-in: the Helix API (api.twitch.tv/helix) endpoints the app calls, acting on the stand-in's state.
package standin.twitch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.HttpRequest;
import standin.HttpResponse;
import standin.Json;
import standin.twitch.TwitchStandIn.Channel;
import standin.twitch.TwitchStandIn.ChatLine;
import standin.twitch.TwitchStandIn.Emote;
import standin.twitch.TwitchStandIn.Held;
import standin.twitch.TwitchStandIn.Reward;
import standin.twitch.TwitchStandIn.User;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Every request needs "Authorization: Bearer TOKEN" with a token of a known account and a
 * Client-Id header, else 401. Broadcaster-only endpoints need the broadcaster's own token,
 * moderator endpoints a moderator_id equal to the token's account and a moderator of the channel.
 * Changes reach chat (IRC) and EventSub as Twitch sends them. Errors answer as Helix does:
 * {"error", "status", "message"}.
 */
final class Helix {
    /** An error answer, thrown from deep inside a handler. */
    static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final TwitchStandIn twitch;

    Helix(TwitchStandIn twitch) {
        this.twitch = twitch;
    }

    private static String error(int status) {
        switch (status) {
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 409: return "Conflict";
            case 422: return "Unprocessable Entity";
            case 429: return "Too Many Requests";
            default: return "Error";
        }
    }

    private static JsonObject data(Object... items) {
        return Json.obj("data", Json.arr(items));
    }

    /**
     * Only the token's account and the presence of a Client-Id header are checked here. Scopes are
     * never checked, and neither is whether the Client-Id matches the token. Twitch does both and
     * answers 401 when the token lacks the endpoint's scope.
     */
    HttpResponse http(HttpRequest request) {
        String authorization = request.header("authorization");
        User actor = authorization != null && authorization.startsWith("Bearer ") ? twitch.userOfToken(authorization.substring(7).trim()) : null;
        try {
            if (!request.path.startsWith("/helix/")) {
                throw new Refusal(404, "Not Found");
            } else if (actor == null) {
                throw new Refusal(401, "Invalid OAuth token");
            } else if (request.header("client-id") == null || request.header("client-id").isEmpty()) {
                throw new Refusal(401, "Client-Id header required");
            }
            return route(request, request.method + " " + request.path.substring("/helix".length()), actor);
        } catch (Refusal refusal) {
            return HttpResponse.json(refusal.status, Json.obj("error", error(refusal.status), "status", refusal.status, "message", refusal.getMessage()));
        }
    }

    private Channel channel(HttpRequest request, String parameter) {
        String id = request.param(parameter);
        if (id == null || id.isEmpty()) {
            throw new Refusal(400, "Missing required parameter \"" + parameter + "\"");
        }
        Channel channel = twitch.channelById(id);
        if (channel == null) {
            throw new Refusal(400, "The ID in " + parameter + " is not valid.");
        }
        return channel;
    }

    private User user(String id, String field) {
        User user = twitch.userById(id);
        if (user == null) {
            throw new Refusal(400, "The ID in " + field + " is not valid.");
        }
        return user;
    }

    private static void broadcasterOnly(Channel channel, User actor) {
        if (channel.owner != actor) {
            throw new Refusal(401, "The ID in broadcaster_id must match the user ID found in the request's OAuth token.");
        }
    }

    private static void moderatorOnly(HttpRequest request, Channel channel, User actor) {
        if (!actor.id.equals(request.param("moderator_id"))) {
            throw new Refusal(401, "The ID in moderator_id must match the user ID found in the request's OAuth token.");
        } else if (!channel.isModerator(actor)) {
            throw new Refusal(403, "The user in moderator_id is not one of the broadcaster's moderators.");
        }
    }

    private JsonObject body(HttpRequest request) {
        try {
            JsonElement body = request.json();
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(400, "The request body is not valid JSON.");
        }
    }

    private HttpResponse route(HttpRequest request, String endpoint, User actor) {
        switch (endpoint) {
            case "GET /users": return users(request, actor);
            case "GET /chat/settings": return chatSettings(request, actor, false);
            case "PATCH /chat/settings": return chatSettings(request, actor, true);
            case "POST /chat/announcements": return announce(request, actor);
            case "GET /chat/color": return colors(request);
            case "PUT /chat/color": return setColor(request, actor);
            case "POST /chat/shoutouts": return shoutout(request, actor);
            case "POST /moderation/bans": return ban(request, actor);
            case "DELETE /moderation/bans": return unban(request, actor);
            case "GET /moderation/banned": return banned(request, actor);
            case "DELETE /moderation/chat": return deleteChat(request, actor);
            case "GET /moderation/moderators": return roles(request, actor, true);
            case "GET /channels/vips": return roles(request, actor, false);
            case "POST /moderation/moderators": return changeRole(request, actor, true, true);
            case "DELETE /moderation/moderators": return changeRole(request, actor, true, false);
            case "POST /channels/vips": return changeRole(request, actor, false, true);
            case "DELETE /channels/vips": return changeRole(request, actor, false, false);
            case "POST /channels/commercial": return commercial(request, actor);
            case "GET /channels/ads": return ads(request, actor, false);
            case "POST /channels/ads/schedule/snooze": return ads(request, actor, true);
            case "POST /raids": return raid(request, actor);
            case "DELETE /raids": return cancelRaid(request, actor);
            case "POST /streams/markers": return marker(request, actor);
            case "GET /streams": return streams(request);
            case "GET /channels/followers": return followers(request, actor);
            case "POST /eventsub/subscriptions": return twitch.eventSub.subscribe(actor, body(request));
            case "GET /eventsub/subscriptions": return twitch.eventSub.list();
            case "DELETE /eventsub/subscriptions": return twitch.eventSub.unsubscribe(request.param("id"));
            case "GET /channel_points/custom_rewards":
            case "POST /channel_points/custom_rewards":
            case "PATCH /channel_points/custom_rewards":
            case "DELETE /channel_points/custom_rewards": return rewards(request, actor);
            case "POST /moderation/automod/message": return automod(request, actor);
            case "GET /chat/emotes": return emotes(channel(request, "broadcaster_id").emotes, false);
            case "GET /chat/emotes/global": return emotes(twitch.globalEmotes, false);
            case "GET /chat/emotes/set": return emoteSets(request);
            case "GET /chat/badges": return badges(channel(request, "broadcaster_id"));
            case "GET /chat/badges/global": return badges(null);
            default: throw new Refusal(404, "Not Found");
        }
    }

    /**
     * Every user gets the same fixed type, broadcaster_type, description, offline image,
     * view_count and created_at. Twitch gives each account's own values.
     */
    static JsonObject userJson(User user) {
        return Json.obj("id", user.id, "login", user.login, "display_name", user.displayName, "type", "", "broadcaster_type", "",
                "description", "", "profile_image_url", user.profileImageUrl(), "offline_image_url", "", "view_count", 0,
                "created_at", "2020-01-01T00:00:00Z");
    }

    private HttpResponse users(HttpRequest request, User actor) {
        JsonArray data = new JsonArray();
        for (String id : request.params("id")) {
            User user = twitch.userById(id);
            if (user != null) {
                data.add(userJson(user));
            }
        }
        for (String login : request.params("login")) {
            User user = twitch.knownUser(login);
            if (user != null) {
                data.add(userJson(user));
            }
        }
        if (request.params("id").isEmpty() && request.params("login").isEmpty()) {
            data.add(userJson(actor));
        }
        return HttpResponse.json(200, Json.obj("data", data));
    }

    private static JsonObject settingsJson(Channel channel, String moderatorId) {
        // non_moderator_chat_delay is always false here, and the PATCH below ignores those fields.
        // Twitch keeps and changes that setting like the other chat modes.
        JsonObject settings = Json.obj("broadcaster_id", channel.owner.id, "slow_mode", channel.slow > 0,
                "slow_mode_wait_time", channel.slow > 0 ? channel.slow : null, "follower_mode", channel.followers >= 0,
                "follower_mode_duration", channel.followers >= 0 ? channel.followers : null, "subscriber_mode", channel.subsOnly,
                "emote_mode", channel.emoteOnly, "unique_chat_mode", channel.uniqueChat, "non_moderator_chat_delay", false,
                "non_moderator_chat_delay_duration", null);
        if (moderatorId != null) {
            settings.addProperty("moderator_id", moderatorId);
        }
        return settings;
    }

    private HttpResponse chatSettings(HttpRequest request, User actor, boolean change) {
        Channel channel = channel(request, "broadcaster_id");
        if (!change) {
            return HttpResponse.json(200, data(settingsJson(channel, request.param("moderator_id"))));
        }
        moderatorOnly(request, channel, actor);
        JsonObject body = body(request);
        List<Runnable> announcements = new ArrayList<>();
        synchronized (twitch) {
            Integer slow = null;
            if (body.has("slow_mode") || body.has("slow_mode_wait_time")) {
                boolean on = body.has("slow_mode") ? body.get("slow_mode").getAsBoolean() : true;
                int seconds = body.has("slow_mode_wait_time") && !body.get("slow_mode_wait_time").isJsonNull() ? body.get("slow_mode_wait_time").getAsInt() : 30;
                if (on && (seconds < 3 || seconds > 120)) {
                    throw new Refusal(400, "The value in slow_mode_wait_time is outside the allowed range of values.");
                }
                slow = on ? seconds : 0;
            }
            Integer followers = null;
            if (body.has("follower_mode") || body.has("follower_mode_duration")) {
                boolean on = body.has("follower_mode") ? body.get("follower_mode").getAsBoolean() : true;
                int minutes = body.has("follower_mode_duration") && !body.get("follower_mode_duration").isJsonNull() ? body.get("follower_mode_duration").getAsInt() : 0;
                if (on && (minutes < 0 || minutes > 129600)) {
                    throw new Refusal(400, "The value in follower_mode_duration is outside the allowed range of values.");
                }
                followers = on ? minutes : -1;
            }
            if (slow != null && slow != channel.slow) {
                channel.slow = slow;
                int seconds = slow;
                announcements.add(() -> changed(channel, actor, "slow=" + seconds, seconds > 0 ? "slow_on" : "slow_off",
                        seconds > 0 ? "This room is now in slow mode. You may send messages every " + seconds + " seconds." : "This room is no longer in slow mode.",
                        seconds > 0 ? "slow" : "slowoff", seconds > 0 ? Json.obj("wait_time_seconds", seconds) : null));
            }
            if (followers != null && followers != channel.followers) {
                channel.followers = followers;
                int minutes = followers;
                announcements.add(() -> changed(channel, actor, "followers-only=" + minutes,
                        minutes < 0 ? "followers_off" : minutes == 0 ? "followers_on_zero" : "followers_on",
                        minutes < 0 ? "This room is no longer in followers-only mode." : minutes == 0 ? "This room is now in followers-only mode."
                                : "This room is now in " + minutes + " minute followers-only mode.",
                        minutes < 0 ? "followersoff" : "followers", minutes < 0 ? null : Json.obj("follow_duration_minutes", minutes)));
            }
            if (body.has("subscriber_mode") && body.get("subscriber_mode").getAsBoolean() != channel.subsOnly) {
                boolean on = channel.subsOnly = body.get("subscriber_mode").getAsBoolean();
                announcements.add(() -> changed(channel, actor, "subs-only=" + (on ? 1 : 0), on ? "subs_on" : "subs_off",
                        on ? "This room is now in subscribers-only mode." : "This room is no longer in subscribers-only mode.",
                        on ? "subscribers" : "subscribersoff", null));
            }
            if (body.has("emote_mode") && body.get("emote_mode").getAsBoolean() != channel.emoteOnly) {
                boolean on = channel.emoteOnly = body.get("emote_mode").getAsBoolean();
                announcements.add(() -> changed(channel, actor, "emote-only=" + (on ? 1 : 0), on ? "emote_only_on" : "emote_only_off",
                        on ? "This room is now in emote-only mode." : "This room is no longer in emote-only mode.",
                        on ? "emoteonly" : "emoteonlyoff", null));
            }
            if (body.has("unique_chat_mode") && body.get("unique_chat_mode").getAsBoolean() != channel.uniqueChat) {
                boolean on = channel.uniqueChat = body.get("unique_chat_mode").getAsBoolean();
                announcements.add(() -> changed(channel, actor, "r9k=" + (on ? 1 : 0), on ? "r9k_on" : "r9k_off",
                        on ? "This room is now in unique-chat mode." : "This room is no longer in unique-chat mode.",
                        on ? "uniquechat" : "uniquechatoff", null));
            }
        }
        announcements.forEach(Runnable::run);
        return HttpResponse.json(200, data(settingsJson(channel, actor.id)));
    }

    private void changed(Channel channel, User moderator, String tag, String noticeId, String notice, String action, JsonObject details) {
        twitch.irc.roomStateChanged(channel, tag, noticeId, notice);
        twitch.eventSub.notify("channel.moderate", channel, EventSub.moderate(channel, moderator, action, details));
    }

    private HttpResponse announce(HttpRequest request, User actor) {
        Channel channel = channel(request, "broadcaster_id");
        moderatorOnly(request, channel, actor);
        String message = Json.str(body(request), "message");
        if (message == null || message.isEmpty()) {
            throw new Refusal(400, "The message field may not contain an empty string.");
        }
        String color = Json.str(body(request), "color");
        // Any color string is passed on uppercased, with no check against the fixed set of
        // announcement colors that Twitch accepts.
        twitch.irc.userNotice(channel, actor, "announcement", ";msg-param-color=" + (color == null ? "PRIMARY" : color.toUpperCase()), "", message);
        return HttpResponse.empty(204);
    }

    private HttpResponse colors(HttpRequest request) {
        JsonArray data = new JsonArray();
        for (String id : request.params("user_id")) {
            User user = twitch.userById(id);
            if (user != null) {
                data.add(Json.obj("user_id", user.id, "user_login", user.login, "user_name", user.displayName, "color", user.color));
            }
        }
        return HttpResponse.json(200, Json.obj("data", data));
    }

    private HttpResponse setColor(HttpRequest request, User actor) {
        if (!actor.id.equals(request.param("user_id"))) {
            throw new Refusal(401, "The ID in user_id must match the user ID found in the request's OAuth token.");
        }
        // Any non-empty string is stored as the color. Twitch accepts only its named colors, or a
        // hex value for users allowed to choose one.
        String color = request.param("color");
        if (color == null || color.isEmpty()) {
            throw new Refusal(400, "Missing required parameter \"color\"");
        }
        synchronized (twitch) {
            actor.color = color;
        }
        return HttpResponse.empty(204);
    }

    private HttpResponse shoutout(HttpRequest request, User actor) {
        Channel channel = channel(request, "from_broadcaster_id");
        User target = user(request.param("to_broadcaster_id"), "to_broadcaster_id");
        if (!actor.id.equals(request.param("moderator_id"))) {
            throw new Refusal(401, "The ID in moderator_id must match the user ID found in the request's OAuth token.");
        } else if (!channel.isModerator(actor)) {
            throw new Refusal(403, "The user in moderator_id is not one of the broadcaster's moderators.");
        } else if (target == channel.owner) {
            throw new Refusal(400, "The broadcaster may not give themselves a Shoutout.");
        }
        long now = System.currentTimeMillis();
        synchronized (twitch) {
            if (channel.liveSince == 0) {
                throw new Refusal(400, "The broadcaster is not streaming live or does not have one or more viewers.");
            } else if (now - channel.lastShoutout < 120_000L) {
                throw new Refusal(429, "The broadcaster may not give another Shoutout yet.");
            }
            channel.lastShoutout = now;
        }
        twitch.eventSub.notify("channel.shoutout.create", channel, EventSub.broadcaster(channel, "to_broadcaster_user_id", target.id,
                "to_broadcaster_user_login", target.login, "to_broadcaster_user_name", target.displayName, "moderator_user_id", actor.id,
                "moderator_user_login", actor.login, "moderator_user_name", actor.displayName, "viewer_count", channel.viewers,
                "started_at", TwitchStandIn.time(now), "cooldown_ends_at", TwitchStandIn.time(now + 120_000L),
                "target_cooldown_ends_at", TwitchStandIn.time(now + 3600_000L)));
        return HttpResponse.empty(204);
    }

    private static JsonObject who(User user, Object... more) {
        JsonObject object = Json.obj("user_id", user.id, "user_login", user.login, "user_name", user.displayName);
        JsonObject rest = Json.obj(more);
        for (String key : rest.keySet()) {
            object.add(key, rest.get(key));
        }
        return object;
    }

    private HttpResponse ban(HttpRequest request, User actor) {
        Channel channel = channel(request, "broadcaster_id");
        moderatorOnly(request, channel, actor);
        JsonObject body = body(request);
        JsonObject ban = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject();
        User target = user(Json.str(ban, "user_id"), "user_id");
        String reason = Json.str(ban, "reason");
        Integer duration = ban.has("duration") && !ban.get("duration").isJsonNull() ? ban.get("duration").getAsInt() : null;
        long now = System.currentTimeMillis();
        synchronized (twitch) {
            if (target == channel.owner) {
                throw new Refusal(400, "The user specified in the user_id field may not be banned.");
            } else if (duration != null && (duration < 1 || duration > 1209600)) {
                throw new Refusal(400, "The value in the duration field is not valid.");
            } else if (channel.bans.containsKey(target.id) && channel.bans.get(target.id) == 0) {
                throw new Refusal(400, "The user specified in the user_id field is already banned.");
            }
            channel.bans.put(target.id, duration == null ? 0 : now + duration * 1000L);
        }
        String endTime = duration == null ? null : TwitchStandIn.time(now + duration * 1000L);
        twitch.irc.clearChat(channel, target, duration == null ? 0 : duration);
        twitch.eventSub.notify("channel.moderate", channel, EventSub.moderate(channel, actor, duration == null ? "ban" : "timeout",
                who(target, "reason", reason == null ? "" : reason, "expires_at", endTime)));
        return HttpResponse.json(200, data(Json.obj("broadcaster_id", channel.owner.id, "moderator_id", actor.id,
                "user_id", target.id, "created_at", TwitchStandIn.time(now), "end_time", endTime)));
    }

    private HttpResponse unban(HttpRequest request, User actor) {
        Channel channel = channel(request, "broadcaster_id");
        moderatorOnly(request, channel, actor);
        User target = user(request.param("user_id"), "user_id");
        Long until;
        synchronized (twitch) {
            if (!channel.isBanned(target.id)) {
                throw new Refusal(400, "The user specified in the user_id field is not banned.");
            }
            until = channel.bans.remove(target.id);
        }
        twitch.eventSub.notify("channel.moderate", channel, EventSub.moderate(channel, actor, until == 0 ? "unban" : "untimeout", who(target)));
        return HttpResponse.empty(204);
    }

    private HttpResponse banned(HttpRequest request, User actor) {
        Channel channel = channel(request, "broadcaster_id");
        if (!channel.isModerator(actor)) {
            throw new Refusal(403, "The user is not one of the broadcaster's moderators.");
        }
        JsonArray data = new JsonArray();
        synchronized (twitch) {
            for (String id : channel.bans.keySet()) {
                if (channel.isBanned(id)) {
                    long until = channel.bans.get(id);
                    // Every entry reports an empty reason and the broadcaster as moderator_id,
                    // with no created_at. Twitch gives the reason and the moderator who actually
                    // issued the ban or timeout.
                    data.add(who(twitch.userById(id), "expires_at", until == 0 ? "" : TwitchStandIn.time(until), "reason", "",
                            "moderator_id", channel.owner.id));
                }
            }
        }
        return HttpResponse.json(200, Json.obj("data", data, "pagination", Json.obj()));
    }

    private HttpResponse deleteChat(HttpRequest request, User actor) {
        Channel channel = channel(request, "broadcaster_id");
        moderatorOnly(request, channel, actor);
        String messageId = request.param("message_id");
        if (messageId == null) {
            synchronized (twitch) {
                channel.lines.forEach(line -> line.deleted = true);
            }
            twitch.irc.clearChat(channel, null, 0);
            twitch.eventSub.notify("channel.moderate", channel, EventSub.moderate(channel, actor, "clear", null));
            return HttpResponse.empty(204);
        }
        ChatLine line;
        synchronized (twitch) {
            line = channel.lines.stream().filter(l -> l.id.equals(messageId) && !l.deleted).findFirst().orElse(null);
            if (line == null || System.currentTimeMillis() - line.sentAt > 6 * 3600_000L) {
                throw new Refusal(404, "The ID in message_id was not found.");
            } else if (channel.isModerator(line.user) && line.user != actor && actor != channel.owner) {
                throw new Refusal(400, "You may not delete another moderator's messages.");
            }
            line.deleted = true;
        }
        twitch.irc.clearMessage(channel, line);
        twitch.eventSub.notify("channel.moderate", channel, EventSub.moderate(channel, actor, "delete",
                who(line.user, "message_id", line.id, "message_body", line.text)));
        return HttpResponse.empty(204);
    }

    private HttpResponse roles(HttpRequest request, User actor, boolean moderators) {
        Channel channel = channel(request, "broadcaster_id");
        if (!channel.isModerator(actor)) {
            throw new Refusal(403, "The user is not one of the broadcaster's moderators.");
        }
        JsonArray data = new JsonArray();
        synchronized (twitch) {
            // All entries come back in one answer with empty pagination, and any user_id filter is
            // ignored. Twitch filters by user_id and pages by first/after.
            for (String id : moderators ? channel.moderators : channel.vips) {
                data.add(who(twitch.userById(id)));
            }
        }
        return HttpResponse.json(200, Json.obj("data", data, "pagination", Json.obj()));
    }

    private HttpResponse changeRole(HttpRequest request, User actor, boolean moderator, boolean add) {
        Channel channel = channel(request, "broadcaster_id");
        broadcasterOnly(channel, actor);
        User target = user(request.param("user_id"), "user_id");
        String action;
        synchronized (twitch) {
            if (moderator && add && channel.vips.contains(target.id)) {
                throw new Refusal(422, "The user is a VIP. To make them a moderator, you must first remove them as a VIP.");
            } else if (moderator && add && channel.moderators.contains(target.id)) {
                throw new Refusal(400, "The user is already a moderator.");
            } else if (moderator && !add && !channel.moderators.contains(target.id)) {
                throw new Refusal(400, "The user is not a moderator.");
            } else if (!moderator && add && channel.moderators.contains(target.id)) {
                throw new Refusal(422, "The user is a moderator. To make them a VIP, you must first remove them as a moderator.");
            } else if (!moderator && add && channel.vips.contains(target.id)) {
                throw new Refusal(409, "The user is already a VIP.");
            } else if (!moderator && !add && !channel.vips.contains(target.id)) {
                throw new Refusal(422, "The user is not a VIP.");
            }
            (moderator ? channel.moderators : channel.vips).remove(target.id);
            if (add) {
                (moderator ? channel.moderators : channel.vips).add(target.id);
            }
            action = (add ? "" : "un") + (moderator ? "mod" : "vip");
        }
        twitch.eventSub.notify("channel.moderate", channel, EventSub.moderate(channel, actor, action, who(target)));
        return HttpResponse.empty(204);
    }

    private HttpResponse commercial(HttpRequest request, User actor) {
        JsonObject body = body(request);
        Channel channel = twitch.channelById(Json.str(body, "broadcaster_id"));
        if (channel == null) {
            throw new Refusal(400, "The ID in broadcaster_id is not valid.");
        }
        broadcasterOnly(channel, actor);
        // No cooldown between commercials is enforced, and retry_after is always 480. On Twitch,
        // retry_after reflects the real wait, and a commercial started too soon is refused with
        // 429.
        int length = body.has("length") ? body.get("length").getAsInt() : 0;
        if (length < 1 || length > 180) {
            throw new Refusal(400, "The length field is not valid.");
        } else if (channel.liveSince == 0) {
            throw new Refusal(400, "To start a commercial, the broadcaster must be streaming live.");
        }
        twitch.eventSub.notify("channel.ad_break.begin", channel, EventSub.broadcaster(channel, "duration_seconds", length,
                "started_at", TwitchStandIn.now(), "is_automatic", false, "requester_user_id", actor.id,
                "requester_user_login", actor.login, "requester_user_name", actor.displayName));
        return HttpResponse.json(200, data(Json.obj("length", length, "message", "", "retry_after", 480)));
    }

    private HttpResponse ads(HttpRequest request, User actor, boolean snooze) {
        Channel channel = channel(request, "broadcaster_id");
        broadcasterOnly(channel, actor);
        synchronized (twitch) {
            if (snooze) {
                if (channel.liveSince == 0) {
                    throw new Refusal(400, "The broadcaster is not streaming live and has no upcoming ad break.");
                } else if (channel.snoozes == 0) {
                    throw new Refusal(429, "The broadcaster has no snoozes left.");
                }
                channel.snoozes--;
                channel.nextAdAt += 5 * 60_000L;
            }
            // The ad schedule's times are Unix epoch seconds, as the app reads them.
            String nextAd = channel.liveSince == 0 ? "" : String.valueOf(channel.nextAdAt / 1000);
            String refresh = String.valueOf((System.currentTimeMillis() + 3600_000L) / 1000);
            return HttpResponse.json(200, data(snooze ? Json.obj("snooze_count", channel.snoozes, "snooze_refresh_at", refresh, "next_ad_at", nextAd)
                    : Json.obj("next_ad_at", nextAd, "last_ad_at", "", "duration", 60, "preroll_free_time", 0,
                    "snooze_count", channel.snoozes, "snooze_refresh_at", refresh)));
        }
    }

    private HttpResponse raid(HttpRequest request, User actor) {
        Channel channel = channel(request, "from_broadcaster_id");
        broadcasterOnly(channel, actor);
        User target = user(request.param("to_broadcaster_id"), "to_broadcaster_id");
        if (target == channel.owner) {
            throw new Refusal(400, "The IDs in from_broadcaster_id and to_broadcaster_id cannot be the same ID.");
        }
        twitch.channel(target.login);
        if (twitch.pubSub.startRaid(channel, target) == null) {
            throw new Refusal(409, "The broadcaster is already in the process of raiding another channel.");
        }
        return HttpResponse.json(200, data(Json.obj("created_at", TwitchStandIn.now(), "is_mature", false)));
    }

    private HttpResponse cancelRaid(HttpRequest request, User actor) {
        Channel channel = channel(request, "broadcaster_id");
        broadcasterOnly(channel, actor);
        if (!twitch.pubSub.cancelRaid(channel)) {
            throw new Refusal(404, "The broadcaster doesn't have a pending raid to cancel.");
        }
        return HttpResponse.empty(204);
    }

    private HttpResponse marker(HttpRequest request, User actor) {
        JsonObject body = body(request);
        Channel channel = twitch.channelById(Json.str(body, "user_id"));
        if (channel == null) {
            throw new Refusal(400, "The ID in user_id is not valid.");
        } else if (!channel.isModerator(actor)) {
            throw new Refusal(403, "The user in the access token may not create markers for this broadcaster.");
        }
        String description = Json.str(body, "description");
        if (description != null && description.length() > 140) {
            throw new Refusal(400, "The description may not be longer than 140 characters.");
        }
        long now = System.currentTimeMillis();
        JsonObject marker;
        synchronized (twitch) {
            if (channel.liveSince == 0) {
                throw new Refusal(404, "The user is not streaming live.");
            }
            marker = Json.obj("id", UUID.randomUUID().toString(), "created_at", TwitchStandIn.time(now),
                    "description", description == null ? "" : description, "position_seconds", (int) ((now - channel.liveSince) / 1000));
            channel.markers.add(marker);
        }
        return HttpResponse.json(200, data(marker));
    }

    /**
     * With neither user_id nor user_login given, this returns an empty list. Twitch instead lists
     * live streams across the site.
     */
    private HttpResponse streams(HttpRequest request) {
        JsonArray data = new JsonArray();
        List<String> ids = new ArrayList<>(request.params("user_id"));
        for (String login : request.params("user_login")) {
            User user = twitch.knownUser(login);
            if (user != null) {
                ids.add(user.id);
            }
        }
        synchronized (twitch) {
            for (String id : ids) {
                Channel channel = twitch.channels.get(id);
                if (channel != null && channel.liveSince > 0) {
                    // Title, game, language and tags are fixed values for every live channel.
                    // Twitch reports each stream's own values.
                    data.add(Json.obj("id", Long.toString(channel.liveSince), "user_id", id, "user_login", channel.owner.login,
                            "user_name", channel.owner.displayName, "game_id", "", "game_name", "", "type", "live", "title", "Live",
                            "viewer_count", channel.viewers, "started_at", TwitchStandIn.time(channel.liveSince), "language", "en",
                            "thumbnail_url", "https://static-cdn.jtvnw.net/previews-ttv/live_user_" + channel.owner.login + "-{width}x{height}.jpg",
                            "tag_ids", Json.arr(), "tags", Json.arr(), "is_mature", false));
                }
            }
        }
        return HttpResponse.json(200, Json.obj("data", data, "pagination", Json.obj()));
    }

    private HttpResponse followers(HttpRequest request, User actor) {
        Channel channel = channel(request, "broadcaster_id");
        JsonArray data = new JsonArray();
        int total;
        synchronized (twitch) {
            total = channel.followedBy.size();
            // A user_id parameter is ignored. A non-moderator still sees their own follow entry
            // without naming it. Twitch filters by user_id and gives non-moderators only the total
            // unless user_id is their own ID.
            for (String id : channel.followedBy.keySet()) {
                if (channel.isModerator(actor) || id.equals(actor.id)) {
                    data.add(who(twitch.userById(id), "followed_at", TwitchStandIn.time(channel.followedBy.get(id))));
                }
            }
        }
        return HttpResponse.json(200, Json.obj("total", total, "data", data, "pagination", Json.obj()));
    }

    private static JsonObject rewardJson(Channel channel, Reward reward) {
        return Json.obj("broadcaster_id", channel.owner.id, "broadcaster_login", channel.owner.login, "broadcaster_name", channel.owner.displayName,
                "id", reward.id, "title", reward.title, "prompt", reward.prompt, "cost", reward.cost, "image", null,
                "default_image", Json.obj("url_1x", "https://static-cdn.jtvnw.net/custom-reward-images/default-1.png",
                        "url_2x", "https://static-cdn.jtvnw.net/custom-reward-images/default-2.png",
                        "url_4x", "https://static-cdn.jtvnw.net/custom-reward-images/default-4.png"),
                "background_color", "#9147FF", "is_enabled", reward.enabled, "is_user_input_required", reward.inputRequired,
                "max_per_stream_setting", Json.obj("is_enabled", false, "max_per_stream", 0),
                "max_per_user_per_stream_setting", Json.obj("is_enabled", false, "max_per_user_per_stream", 0),
                "global_cooldown_setting", Json.obj("is_enabled", false, "global_cooldown_seconds", 0), "is_paused", reward.paused,
                "is_in_stock", true, "should_redemptions_skip_request_queue", false, "redemptions_redeemed_current_stream", null,
                "cooldown_expires_at", null);
    }

    private HttpResponse rewards(HttpRequest request, User actor) {
        Channel channel = channel(request, "broadcaster_id");
        broadcasterOnly(channel, actor);
        String id = request.param("id");
        synchronized (twitch) {
            Reward reward = id == null ? null : channel.rewards.get(id);
            if (id != null && reward == null) {
                throw new Refusal(404, "The custom reward specified in the id query parameter was not found.");
            }
            switch (request.method) {
                case "GET": {
                    JsonArray data = new JsonArray();
                    for (Reward each : channel.rewards.values()) {
                        if (id == null || each == reward) {
                            data.add(rewardJson(channel, each));
                        }
                    }
                    return HttpResponse.json(200, Json.obj("data", data));
                }
                case "DELETE":
                    if (reward == null) {
                        throw new Refusal(400, "Missing required parameter \"id\"");
                    }
                    channel.rewards.remove(id);
                    return HttpResponse.empty(204);
                default: {
                    JsonObject body = body(request);
                    if (request.method.equals("POST")) {
                        // No range or length checks are made on cost or title, and any reward of
                        // the channel can be changed. Twitch requires a cost of at least 1 and
                        // lets an app manage only rewards created with its own Client-Id.
                        if (Json.str(body, "title") == null || !body.has("cost")) {
                            throw new Refusal(400, "The title and cost fields are required.");
                        }
                        reward = new Reward(Json.str(body, "title"), body.get("cost").getAsInt());
                        channel.rewards.put(reward.id, reward);
                    } else if (reward == null) {
                        throw new Refusal(400, "Missing required parameter \"id\"");
                    }
                    if (body.has("title")) {
                        reward.title = Json.str(body, "title");
                    }
                    if (body.has("cost")) {
                        reward.cost = body.get("cost").getAsInt();
                    }
                    if (body.has("prompt")) {
                        reward.prompt = Json.str(body, "prompt");
                    }
                    if (body.has("is_enabled")) {
                        reward.enabled = body.get("is_enabled").getAsBoolean();
                    }
                    if (body.has("is_paused")) {
                        reward.paused = body.get("is_paused").getAsBoolean();
                    }
                    if (body.has("is_user_input_required")) {
                        reward.inputRequired = body.get("is_user_input_required").getAsBoolean();
                    }
                    return HttpResponse.json(200, data(rewardJson(channel, reward)));
                }
            }
        }
    }

    private HttpResponse automod(HttpRequest request, User actor) {
        JsonObject body = body(request);
        String userId = request.param("user_id") != null ? request.param("user_id") : Json.str(body, "user_id");
        String messageId = request.param("msg_id") != null ? request.param("msg_id") : Json.str(body, "msg_id");
        String action = request.param("action") != null ? request.param("action") : Json.str(body, "action");
        if (!actor.id.equals(userId)) {
            throw new Refusal(403, "The user in user_id must match the user ID found in the request's OAuth token.");
        } else if (!"ALLOW".equals(action) && !"DENY".equals(action)) {
            throw new Refusal(400, "The action field is not valid.");
        }
        Channel channel = null;
        Held held = null;
        synchronized (twitch) {
            for (Channel each : twitch.channels.values()) {
                if (each.held.containsKey(messageId)) {
                    channel = each;
                    held = each.held.get(messageId);
                }
            }
            if (held == null) {
                throw new Refusal(404, "The message specified in the msg_id field was not found.");
            } else if (!channel.isModerator(actor)) {
                throw new Refusal(403, "The user in user_id is not one of the broadcaster's moderators.");
            } else if (!held.status.equals("pending")) {
                throw new Refusal(400, "The message specified in the msg_id field has already been handled.");
            }
            held.status = action.equals("ALLOW") ? "approved" : "denied";
        }
        if (action.equals("ALLOW")) {
            twitch.irc.chat(null, null, held.user, channel, held.text, false);
        }
        twitch.eventSub.notify("automod.message.update", channel, EventSub.automod(channel, held, actor));
        return HttpResponse.empty(204);
    }

    private static JsonObject emoteJson(Emote emote, boolean withOwner) {
        String base = "https://static-cdn.jtvnw.net/emoticons/v2/" + emote.id + "/static/light/";
        JsonObject json = Json.obj("id", emote.id, "name", emote.code, "images", Json.obj("url_1x", base + "1.0", "url_2x", base + "2.0",
                "url_4x", base + "3.0"), "format", Json.arr("static"), "scale", Json.arr("1.0", "2.0", "3.0"),
                "theme_mode", Json.arr("light", "dark"));
        if (!emote.ownerId.equals("0")) {
            json.addProperty("tier", emote.tier);
            json.addProperty("emote_type", "subscriptions");
            json.addProperty("emote_set_id", emote.setId);
        } else if (withOwner) {
            json.addProperty("emote_type", "globals");
            json.addProperty("emote_set_id", emote.setId);
        }
        if (withOwner) {
            json.addProperty("owner_id", emote.ownerId);
        }
        return json;
    }

    private HttpResponse emotes(List<Emote> emotes, boolean withOwner) {
        JsonArray data = new JsonArray();
        synchronized (twitch) {
            for (Emote emote : emotes) {
                data.add(emoteJson(emote, withOwner));
            }
        }
        return HttpResponse.json(200, Json.obj("data", data,
                "template", "https://static-cdn.jtvnw.net/emoticons/v2/{{id}}/{{format}}/{{theme_mode}}/{{scale}}"));
    }

    private HttpResponse emoteSets(HttpRequest request) {
        // Any number of set IDs is accepted. Twitch allows at most 25 emote_set_id values per
        // request.
        List<String> sets = request.params("emote_set_id");
        if (sets.isEmpty()) {
            throw new Refusal(400, "Missing required parameter \"emote_set_id\"");
        }
        List<Emote> found = new ArrayList<>();
        synchronized (twitch) {
            List<Emote> all = new ArrayList<>(twitch.globalEmotes);
            twitch.channels.values().forEach(channel -> all.addAll(channel.emotes));
            for (Emote emote : all) {
                if (sets.contains(emote.setId)) {
                    found.add(emote);
                }
            }
        }
        return emotes(found, true);
    }

    private static JsonObject badgeSet(String setId, String title, String... versions) {
        JsonArray list = new JsonArray();
        for (String version : versions) {
            String base = "https://static-cdn.jtvnw.net/badges/v1/" + setId + "-" + version + "/";
            list.add(Json.obj("id", version, "image_url_1x", base + "1", "image_url_2x", base + "2", "image_url_4x", base + "3",
                    "title", title, "description", title, "click_action", null, "click_url", null));
        }
        return Json.obj("set_id", setId, "versions", list);
    }

    private HttpResponse badges(Channel channel) {
        // Both badge lists are small fixed sets. Twitch returns its full global badge catalog and
        // each channel's own badge sets.
        JsonArray data = channel == null
                ? Json.arr(badgeSet("broadcaster", "Broadcaster", "1"), badgeSet("moderator", "Moderator", "1"),
                        badgeSet("vip", "VIP", "1"), badgeSet("partner", "Verified", "1"), badgeSet("subscriber", "Subscriber", "0"))
                : Json.arr(badgeSet("subscriber", "Subscriber", "0", "3", "6", "12", "2000", "2003", "2006", "2012", "3000", "3003", "3006", "3012"));
        return HttpResponse.json(200, Json.obj("data", data));
    }
}
