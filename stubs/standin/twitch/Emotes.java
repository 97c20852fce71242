// Part of the Twitch stand-in: the emote services (BetterTTV, FrankerFaceZ, 7TV with its event stream), the recent-messages service and the image hosts.
package standin.twitch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.HttpRequest;
import standin.HttpResponse;
import standin.Json;
import standin.Png;
import standin.twitch.TwitchStandIn.Channel;
import standin.twitch.TwitchStandIn.ChatLine;
import standin.twitch.TwitchStandIn.Emote;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers each service's JSON from the stand-in's emote sets (the channel's and the global
 * ones), serves every emote, badge and profile picture as a generated PNG of the scale's size,
 * streams 7TV emote set changes as server-sent events, and gives the recent chat lines of a
 * channel as the recent-messages service keeps them.
 */
final class Emotes {
    private static final Pattern SCALE = Pattern.compile("(\\d+)(?:\\.0|x)?(?:\\.webp|\\.png)?$");
    private static final Pattern PICTURE_SIZE = Pattern.compile("-(\\d+)x(\\d+)\\.png$");
    private static final String END = "";

    private final TwitchStandIn twitch;
    private final Map<String, List<BlockingQueue<String>>> streams = new ConcurrentHashMap<>();

    Emotes(TwitchStandIn twitch) {
        this.twitch = twitch;
    }

    HttpResponse http(HttpRequest request) {
        String[] path = request.path.substring(1).split("/");
        switch (request.host()) {
            case "api.betterttv.net":
                if (request.path.equals("/3/cached/emotes/global")) {
                    return HttpResponse.json(200, bttv(twitch.bttvGlobal));
                } else if (request.path.startsWith("/3/cached/users/twitch/")) {
                    Channel channel = twitch.channelById(path[4]);
                    // bots and sharedEmotes are always empty here, unlike BetterTTV, which lists a
                    // channel's bots and the shared emotes it uses.
                    return channel == null ? HttpResponse.json(404, Json.obj("message", "user not found"))
                            : HttpResponse.json(200, Json.obj("id", "bttv" + channel.owner.id, "bots", Json.arr(),
                            "avatar", channel.owner.profileImageUrl(), "channelEmotes", bttv(channel.bttv), "sharedEmotes", Json.arr()));
                }
                break;
            case "api.frankerfacez.com":
                if (request.path.equals("/v1/set/global")) {
                    return HttpResponse.json(200, Json.obj("default_sets", Json.arr(3), "sets", Json.obj("3", ffzSet("3", "Global Emotes",
                            twitch.ffzGlobal)), "users", Json.obj()));
                } else if (request.path.startsWith("/v1/room/id/")) {
                    Channel channel = twitch.channelById(path[3]);
                    if (channel == null) {
                        return HttpResponse.json(404, Json.obj("error", "Not Found", "message", "No such room", "status", 404));
                    }
                    String set = "4" + channel.owner.id;
                    return HttpResponse.json(200, Json.obj("room", Json.obj("_id", Integer.parseInt(channel.owner.id), "twitch_id",
                            Integer.parseInt(channel.owner.id), "id", channel.owner.login, "display_name", channel.owner.displayName,
                            "set", Integer.parseInt(set)), "sets", Json.obj(set, ffzSet(set, "Channel: " + channel.owner.displayName, channel.ffz))));
                }
                break;
            case "7tv.io":
                if (request.path.equals("/v3/emote-sets/global")) {
                    return HttpResponse.json(200, sevenTvSet("62cdd34e72a832540de95857", "Global Emotes", twitch.sevenTvGlobal));
                } else if (request.path.startsWith("/v3/users/twitch/")) {
                    Channel channel = twitch.channelById(path[3]);
                    if (channel == null) {
                        return HttpResponse.json(404, Json.obj("status_code", 404, "status", "Not Found", "error", "Unknown User", "error_code", 70442));
                    }
                    JsonObject user = Json.obj("id", "7tv" + channel.owner.id, "username", channel.owner.login, "display_name", channel.owner.displayName);
                    return HttpResponse.json(200, Json.obj("id", channel.owner.id, "platform", "TWITCH", "username", channel.owner.login,
                            "display_name", channel.owner.displayName, "emote_capacity", 300, "emote_set_id", channel.sevenTvSetId,
                            "emote_set", sevenTvSet(channel.sevenTvSetId, channel.owner.displayName + "'s Emotes", channel.sevenTv), "user", user));
                }
                break;
            case "events.7tv.io":
                return sevenTvEvents(request);
            case "recent-messages.robotty.de":
                if (path.length == 4 && request.path.startsWith("/api/v2/recent-messages/")) {
                    return recentMessages(path[3], request.param("limit"));
                }
                break;
            case "cdn.betterttv.net":
            case "cdn.frankerfacez.com":
            case "cdn.7tv.app":
            case "static-cdn.jtvnw.net":
                return image(request);
            default:
                break;
        }
        return HttpResponse.json(404, Json.obj("error", "Not Found", "status", 404));
    }

    private JsonArray bttv(List<Emote> emotes) {
        JsonArray array = new JsonArray();
        synchronized (twitch) {
            for (Emote emote : emotes) {
                // Every emote is reported as a static PNG, unlike BetterTTV, which gives gif or
                // webp and animated true for animated emotes.
                array.add(Json.obj("id", emote.id, "code", emote.code, "imageType", "png", "animated", false, "userId", emote.ownerId));
            }
        }
        return array;
    }

    private JsonObject ffzSet(String id, String title, List<Emote> emotes) {
        JsonArray emoticons = new JsonArray();
        synchronized (twitch) {
            for (Emote emote : emotes) {
                String base = "https://cdn.frankerfacez.com/emote/" + emote.id + "/";
                // Every emote is 32 by 32 and its owner has empty names, unlike FrankerFaceZ,
                // which gives each emote's own size and its owner's names.
                emoticons.add(Json.obj("id", Integer.parseInt(emote.id), "name", emote.code, "height", 32, "width", 32, "public", true,
                        "hidden", false, "modifier", false, "owner", Json.obj("_id", emote.ownerId, "name", "", "display_name", ""),
                        "urls", Json.obj("1", base + "1", "2", base + "2", "4", base + "4")));
            }
        }
        return Json.obj("id", Integer.parseInt(id), "_type", 1, "title", title, "emoticons", emoticons);
    }

    private static JsonObject sevenTvEmote(Emote emote) {
        JsonArray files = new JsonArray();
        // Only single-frame WebP files are listed, unlike 7TV, which also lists other formats and
        // many frames for animated emotes.
        for (int scale = 1; scale <= 4; scale++) {
            files.add(Json.obj("name", scale + "x.webp", "static_name", scale + "x_static.webp", "width", 32 * scale,
                    "height", 32 * scale, "frame_count", 1, "format", "WEBP"));
        }
        // timestamp is the time of the answer, unlike 7TV, where it is when the emote was added to
        // the set.
        return Json.obj("id", emote.id, "name", emote.code, "flags", 0, "timestamp", System.currentTimeMillis(), "actor_id", null,
                "data", Json.obj("id", emote.id, "name", emote.code, "flags", 0, "lifecycle", 3, "state", Json.arr("LISTED"),
                        "listed", true, "animated", false, "host", Json.obj("url", "//cdn.7tv.app/emote/" + emote.id, "files", files)));
    }

    private JsonObject sevenTvSet(String id, String name, List<Emote> emotes) {
        JsonArray array = new JsonArray();
        synchronized (twitch) {
            for (Emote emote : emotes) {
                array.add(sevenTvEmote(emote));
            }
        }
        return Json.obj("id", id, "name", name, "flags", 0, "tags", Json.arr(), "immutable", false, "privileged", false,
                "emotes", array, "emote_count", array.size(), "capacity", 300);
    }

    /** The event stream of a 7TV emote set: a hello, heartbeats, and a dispatch for each change. */
    private HttpResponse sevenTvEvents(HttpRequest request) {
        Matcher matcher = Pattern.compile("^/v3@emote_set\\.\\*<object_id=([0-9a-f]+)>$").matcher(request.path);
        if (!matcher.matches()) {
            return HttpResponse.json(400, Json.obj("error", "Invalid subscription", "status", 400));
        }
        String setId = matcher.group(1);
        BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        streams.computeIfAbsent(setId, key -> new CopyOnWriteArrayList<>()).add(queue);
        return HttpResponse.eventStream(out -> {
            try {
                out.write(("event: hello\ndata: " + Json.obj("heartbeat_interval", 25000, "session_id", UUID.randomUUID().toString(),
                        "subscription_limit", 500) + "\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                for (int count = 1; ; count++) {
                    String event = queue.poll(25, TimeUnit.SECONDS);
                    if (event == END) {
                        return;
                    }
                    out.write((event != null ? "event: dispatch\ndata: " + event : "event: heartbeat\ndata: " + Json.obj("count", count))
                            .concat("\n\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (InterruptedException ended) {
                Thread.currentThread().interrupt();
            } finally {
                streams.get(setId).remove(queue);
            }
        });
    }

    /** Adds (or removes) a 7TV emote of the channel's set and streams the change. */
    void changeSevenTv(Channel channel, String code, boolean add) {
        JsonObject change;
        synchronized (twitch) {
            if (add) {
                Emote emote = new Emote(UUID.randomUUID().toString().replace("-", "").substring(0, 24), code, channel.owner.id, channel.sevenTvSetId);
                channel.sevenTv.add(emote);
                change = Json.obj("key", "emotes", "index", channel.sevenTv.size() - 1, "type", "emote", "value", sevenTvEmote(emote));
            } else {
                Emote emote = channel.sevenTv.stream().filter(e -> e.code.equals(code)).findFirst().orElse(null);
                if (emote == null) {
                    return;
                }
                int index = channel.sevenTv.indexOf(emote);
                channel.sevenTv.remove(emote);
                change = Json.obj("key", "emotes", "index", index, "type", "emote", "old_value", sevenTvEmote(emote));
            }
        }
        String event = Json.obj("type", "emote_set.update", "body", Json.obj("id", channel.sevenTvSetId, "kind", 3,
                "actor", Json.obj("id", "7tv" + channel.owner.id, "username", channel.owner.login, "display_name", channel.owner.displayName),
                add ? "pushed" : "pulled", Json.arr(change))).toString();
        for (BlockingQueue<String> queue : streams.getOrDefault(channel.sevenTvSetId, new ArrayList<>())) {
            queue.add(event);
        }
    }

    /** Ends the open event streams. */
    void close() {
        for (List<BlockingQueue<String>> queues : streams.values()) {
            for (BlockingQueue<String> queue : queues) {
                queue.add(END);
            }
        }
    }

    private HttpResponse recentMessages(String login, String limit) {
        TwitchStandIn.User owner = twitch.knownUser(login);
        JsonArray messages = new JsonArray();
        if (owner != null) {
            List<ChatLine> lines = new ArrayList<>();
            for (ChatLine line : twitch.chat(owner.login)) {
                // Deleted lines are dropped and only PRIVMSG lines are given, unlike the
                // recent-messages service, which also keeps other IRC commands such as CLEARCHAT
                // and CLEARMSG.
                if (!line.deleted) {
                    lines.add(line);
                }
            }
            int keep = limit == null ? 800 : Math.max(0, Integer.parseInt(limit));
            for (ChatLine line : lines.subList(Math.max(0, lines.size() - keep), lines.size())) {
                messages.add("@historical=1;rm-received-ts=" + line.sentAt + ";" + line.tags + " :" + line.user.login + "!" + line.user.login
                        + "@" + line.user.login + ".tmi.twitch.tv PRIVMSG #" + owner.login + " :" + line.text);
            }
        }
        return HttpResponse.json(200, Json.obj("messages", messages, "error", owner == null ? "The channel has never been joined" : null,
                "error_code", owner == null ? "channel_not_joined" : null));
    }

    /** A PNG whose size the scale at the end of the path gives (1, 2, 3 or 4), or a profile picture's size. */
    private HttpResponse image(HttpRequest request) {
        // Any path on these hosts gets a PNG, even one that names a .webp file or an unknown id,
        // unlike the real image hosts, which serve WebP where it is asked for and 404 for ids they
        // do not have.
        Matcher picture = PICTURE_SIZE.matcher(request.path);
        if (picture.find()) {
            return HttpResponse.png(Png.of(request.path, Integer.parseInt(picture.group(1)), Integer.parseInt(picture.group(2))));
        }
        Matcher scale = SCALE.matcher(request.path);
        int size = scale.find() ? 28 * Math.min(4, Math.max(1, Integer.parseInt(scale.group(1)))) : 28;
        String name = request.path.replaceAll("/[^/]*$", "");
        return HttpResponse.png(Png.of(name, size, size));
    }
}
