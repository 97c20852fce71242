// Stands in for the YouTube Data API v3 (a host program): channels by handle, the search for a channel's live videos, videos' liveStreamingDetails and liveChat/messages with paging, from one state it holds.
package standin.youtube;

import com.google.gson.JsonObject;

import standin.HttpRequest;
import standin.HttpResponse;
import standin.Json;
import standin.Service;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds channels (the streamer's, handle @streamer, made at the start; others on first use), the
 * live broadcasts (video id, live chat id, start, viewers, ended or not) and each live chat's
 * messages. Under /youtube/v3/ of youtube.googleapis.com and www.googleapis.com it answers
 * channels?forHandle=, search?channelId=&eventType=live, videos?part=liveStreamingDetails&id= and
 * liveChat/messages?liveChatId=&pageToken= (the messages after the page token, a nextPageToken and
 * pollingIntervalMillis; liveChatEnded once the stream ended). Every request needs a key
 * parameter (any key: the app's is a placeholder). Each request is kept (requests()).
 */
public final class YouTubeStandIn implements Service {
    /** One channel. */
    public static final class Channel {
        public final String id;
        public final String handle;
        public final String title;

        Channel(String id, String handle) {
            this.id = id;
            this.handle = handle;
            this.title = Character.toUpperCase(handle.charAt(1)) + handle.substring(2);
        }
    }

    /** One live broadcast and its chat. */
    public static final class Broadcast {
        public final String videoId;
        public final String liveChatId;
        public final Channel channel;
        public final Instant startedAt = Instant.now();
        public int viewers;
        public boolean ended;
        public final List<JsonObject> messages = new CopyOnWriteArrayList<>();

        Broadcast(String videoId, String liveChatId, Channel channel) {
            this.videoId = videoId;
            this.liveChatId = liveChatId;
            this.channel = channel;
        }
    }

    private final Map<String, Channel> channels = new LinkedHashMap<>();
    private final List<Broadcast> broadcasts = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /** The pollingIntervalMillis that liveChat/messages asks for. */
    public volatile int pollingIntervalMillis = 1000;

    public YouTubeStandIn() {
        channel("@streamer");
    }

    @Override
    public List<String> hosts() {
        return Arrays.asList("youtube.googleapis.com", "www.googleapis.com");
    }

    /** The channel with that handle (with or without "@"), made when it does not exist yet. */
    public synchronized Channel channel(String handle) {
        String key = (handle.startsWith("@") ? handle : "@" + handle).toLowerCase(Locale.ROOT);
        return channels.computeIfAbsent(key, name -> new Channel(String.format("UC%022d", channels.size() + 1), name));
    }

    /** The requests it was sent, as path?query. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    @Override
    public HttpResponse http(HttpRequest request) {
        requests.add(request.path + "?" + request.query);
        String prefix = "/youtube/v3/";
        // Only GET is served: the API's POST to liveChat/messages, which inserts a message, gets a
        // 404 here.
        if (!request.method.equals("GET") || !request.path.startsWith(prefix)) {
            return error(404, "notFound", "Not Found");
        }
        // Any non-empty key passes here; the API rejects a key that is not valid.
        if (request.param("key") == null || request.param("key").isEmpty()) {
            return error(403, "forbidden", "The request is missing a valid API key.");
        }
        // The part parameter is never read: each endpoint sends its own fixed fields, and a
        // missing part is no error here, unlike the API.
        switch (request.path.substring(prefix.length())) {
            case "channels":
                return channels(request.param("forHandle"));
            case "search":
                return search(request);
            case "videos":
                return videos(request.param("id"));
            case "liveChat/messages":
                return messages(request.param("liveChatId"), request.param("pageToken"));
            default:
                return error(404, "notFound", "Not Found");
        }
    }

    private static HttpResponse error(int code, String reason, String message) {
        // Every error carries the youtube.liveChat domain here, whatever the endpoint, which the
        // API does not do.
        return HttpResponse.json(code, Json.obj("error", Json.obj("code", code, "message", message,
                "errors", Json.arr(Json.obj("message", message, "domain", "youtube.liveChat", "reason", reason)))));
    }

    private static JsonObject list(String kind, List<Object> items) {
        return Json.obj("kind", kind, "pageInfo", Json.obj("totalResults", items.size(), "resultsPerPage", items.size()), "items", items);
    }

    private HttpResponse channels(String handle) {
        List<Object> items = new ArrayList<>();
        Channel channel;
        synchronized (this) {
            channel = handle == null ? null : channels.get((handle.startsWith("@") ? handle : "@" + handle).toLowerCase(Locale.ROOT));
        }
        if (channel != null) {
            String thumbnail = "https://yt3.ggpht.com/" + channel.id + "=s88";
            items.add(Json.obj("kind", "youtube#channel", "id", channel.id, "snippet", Json.obj("title", channel.title,
                    "description", "", "customUrl", channel.handle, "publishedAt", "2020-01-01T00:00:00Z",
                    "thumbnails", Json.obj("default", Json.obj("url", thumbnail, "width", 88, "height", 88)))));
        }
        return HttpResponse.json(200, list("youtube#channelListResponse", items));
    }

    private HttpResponse search(HttpRequest request) {
        // Any search other than a live video search fails here, while the API also answers plain
        // searches.
        if (!"live".equals(request.param("eventType")) || !"video".equals(request.param("type"))) {
            return error(400, "invalidSearchFilter", "The request uses an unsupported search filter.");
        }
        int max = request.param("maxResults") != null ? Integer.parseInt(request.param("maxResults")) : 5;
        List<Object> items = new ArrayList<>();
        for (Broadcast broadcast : broadcasts) {
            if (!broadcast.ended && broadcast.channel.id.equals(request.param("channelId")) && items.size() < max) {
                items.add(Json.obj("kind", "youtube#searchResult", "id", Json.obj("kind", "youtube#video", "videoId", broadcast.videoId)));
            }
        }
        return HttpResponse.json(200, list("youtube#searchListResponse", items));
    }

    private HttpResponse videos(String ids) {
        List<Object> items = new ArrayList<>();
        for (Broadcast broadcast : broadcasts) {
            if (ids != null && Arrays.asList(ids.split(",")).contains(broadcast.videoId)) {
                JsonObject details = Json.obj("actualStartTime", broadcast.startedAt.toString());
                if (broadcast.ended) {
                    // The end time is the moment of each request, so it changes from call to call,
                    // unlike the API's fixed end time.
                    details.addProperty("actualEndTime", Instant.now().toString());
                } else {
                    details.addProperty("concurrentViewers", Integer.toString(broadcast.viewers));
                    details.addProperty("activeLiveChatId", broadcast.liveChatId);
                }
                items.add(Json.obj("kind", "youtube#video", "id", broadcast.videoId, "liveStreamingDetails", details));
            }
        }
        return HttpResponse.json(200, list("youtube#videoListResponse", items));
    }

    private HttpResponse messages(String liveChatId, String pageToken) {
        Broadcast broadcast = null;
        for (Broadcast candidate : broadcasts) {
            if (candidate.liveChatId.equals(liveChatId)) {
                broadcast = candidate;
            }
        }
        if (broadcast == null) {
            return error(404, "liveChatNotFound", "The live chat that you are trying to retrieve cannot be found.");
        }
        if (broadcast.ended) {
            return error(403, "liveChatEnded", "The live chat is no longer live.");
        }
        int from;
        try {
            from = pageToken == null ? 0 : Integer.parseInt(pageToken.substring(1), 36);
        } catch (RuntimeException e) {
            return error(400, "pageTokenInvalid", "The request's pageToken parameter is invalid.");
        }
        List<JsonObject> all = new ArrayList<>(broadcast.messages);
        List<Object> items = new ArrayList<>(all.subList(Math.min(from, all.size()), all.size()));
        JsonObject answer = list("youtube#liveChatMessageListResponse", items);
        answer.addProperty("nextPageToken", "P" + Integer.toString(all.size(), 36));
        answer.addProperty("pollingIntervalMillis", pollingIntervalMillis);
        return HttpResponse.json(200, answer);
    }

    // --- Triggers ---

    /** The streamer's channel goes live (with a new broadcast and chat); returns the broadcast. */
    public Broadcast goLive(int viewers) {
        Channel channel = channel("@streamer");
        int number = broadcasts.size() + 1;
        Broadcast broadcast = new Broadcast(String.format("vid%08d", number), "chat" + channel.id + number, channel);
        broadcast.viewers = viewers;
        broadcasts.add(broadcast);
        return broadcast;
    }

    /** The streamer's live broadcasts end. */
    public void endStream() {
        for (Broadcast broadcast : broadcasts) {
            broadcast.ended = true;
        }
    }

    private Broadcast live() {
        for (Broadcast broadcast : broadcasts) {
            if (!broadcast.ended) {
                return broadcast;
            }
        }
        throw new IllegalStateException("no live broadcast: call goLive first");
    }

    private JsonObject add(String author, String type, JsonObject snippet) {
        Broadcast broadcast = live();
        Channel from = channel(author);
        JsonObject message = Json.obj("kind", "youtube#liveChatMessage",
                "id", broadcast.liveChatId + "." + (broadcast.messages.size() + 1), "snippet", snippet,
                "authorDetails", Json.obj("channelId", from.id, "channelUrl", "http://www.youtube.com/channel/" + from.id,
                        "displayName", from.title, "profileImageUrl", "https://yt3.ggpht.com/" + from.id + "=s88",
                        "isVerified", false, "isChatOwner", from == broadcast.channel, "isChatSponsor", false, "isChatModerator", false));
        snippet.addProperty("type", type);
        snippet.addProperty("liveChatId", broadcast.liveChatId);
        snippet.addProperty("authorChannelId", from.id);
        snippet.addProperty("publishedAt", Instant.now().toString());
        snippet.addProperty("hasDisplayContent", true);
        broadcast.messages.add(message);
        return message;
    }

    /** A chat line from that user (a handle) in the live chat. */
    public JsonObject say(String author, String text) {
        return add(author, "textMessageEvent", Json.obj("displayMessage", text, "textMessageDetails", Json.obj("messageText", text)));
    }

    /** A Super Chat of amountMicros in the currency (e.g. 5000000, "USD") with a comment. */
    public JsonObject superChat(String author, long amountMicros, String currency, String comment) {
        String amount = String.format(Locale.ROOT, "%s%.2f", currency.equals("USD") ? "$" : currency + " ", amountMicros / 1e6);
        return add(author, "superChatEvent", Json.obj("displayMessage", amount + " from " + channel(author).title + ": \"" + comment + "\"",
                "superChatDetails", Json.obj("amountMicros", Long.toString(amountMicros), "currency", currency,
                        "amountDisplayString", amount, "userComment", comment, "tier", 2)));
    }

    /** A new member at that level. */
    public JsonObject member(String author, String level) {
        return add(author, "newSponsorEvent", Json.obj("displayMessage", "Welcome to " + level + "!",
                "newSponsorDetails", Json.obj("memberLevelName", level, "isUpgrade", false)));
    }
}
