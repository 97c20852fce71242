/*
 * Wraps the Data API calls the pollers need: one search for a channel's live videos and one videos
 * request per fetch for the live details. fetch caches the video id it finds, so only the first
 * fetch of a channel lookup searches. viewers and startedAt are overwritten on every fetch and
 * read by ChatPoller.postStats. The static helpers do a blocking GET on one shared OkHttpClient,
 * turn API error objects into IOExceptions, and read JSON members null-safely, so a missing level
 * yields null rather than an exception.
 */
package youtube;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import common.DataBundle;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import parsing.JsonUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Finds a YouTube live stream and its live chat through the YouTube Data API v3: by channel (the
 * channel's live video from search, mode CHANNEL) or by video id (mode VIDEO), then the video's
 * liveStreamingDetails. It keeps the video's viewer count and start time from its last fetch.
 */
public final class StreamLookup {
    /** The id is a video id. */
    public static final int VIDEO = 1;
    /** The id is a channel id: its live video is searched for first. */
    public static final int CHANNEL = 2;

    /** The Data API key. The tree holds none: a key must be put here (YoutubeChannelFetcher has the same placeholder). */
    public static final String API_KEY = "YOUR_API_KEY";
    /**
     * The base URL; request paths and query strings are appended to it directly.
     */
    static final String API = "https://youtube.googleapis.com/youtube/v3/";

    /**
     * One client serves all lookups and pollers, so they share its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final String id;
    public final int mode;
    /** The live video, once found. */
    public String videoId;
    /** concurrentViewers of the last fetch; null when YouTube gave none. */
    public String viewers;
    /** actualStartTime of the last fetch; null when YouTube gave none. */
    public Instant startedAt;

    public StreamLookup(String id, int mode) {
        // A null id fails here at once rather than later inside an encoded URL.
        this.id = Objects.requireNonNull(id, "YouTube id");
        if (mode != VIDEO && mode != CHANNEL) {
            throw new IllegalArgumentException("Unknown lookup mode " + mode);
        }
        this.mode = mode;
        // In video mode the id already names the video, so fetch never searches.
        if (mode == VIDEO) {
            videoId = id;
        }
    }

    /**
     * Looks the stream up: (found, live chat id, video id). Found is true when the video has an
     * active live chat; the chat id is null otherwise, the video id too when the channel has no
     * live video. Once the video is known, later fetches only read it again (for viewers and
     * start time).
     */
    public DataBundle fetch() throws IOException {
        if (videoId == null) {
            // Only the first search result is taken; listStreams asks for up to 50.
            List<String> live = liveVideos(id, 1);
            if (live.isEmpty()) {
                return new DataBundle(Boolean.FALSE, null, null);
            }
            // The id is cached, so later fetches skip the search and read this same video again,
            // even if the channel has started another stream.
            videoId = live.get(0);
        }
        JsonObject answer = get(API + "videos?part=liveStreamingDetails&id=" + encode(videoId) + "&key=" + API_KEY);
        // An API error throws here instead of being reported as not found.
        throwIfError(answer);
        JsonObject details = null;
        JsonArray items = array(answer, "items");
        // An empty or malformed items array leaves details null, and then every value below reads
        // as null.
        if (items != null && items.size() > 0 && items.get(0).isJsonObject()) {
            details = object(items.get(0).getAsJsonObject(), "liveStreamingDetails");
        }
        String chatId = string(details, "activeLiveChatId");
        viewers = string(details, "concurrentViewers");
        String started = string(details, "actualStartTime");
        startedAt = instant(started);
        // Found needs a non-empty chat id; a missing activeLiveChatId gives (false, null,
        // videoId).
        return new DataBundle(Boolean.valueOf(chatId != null && !chatId.isEmpty()), chatId, videoId);
    }

    /** The video ids of the channel's live streams (search, eventType=live). */
    public static List<String> listStreams(String channelId) throws IOException {
        return liveVideos(Objects.requireNonNull(channelId, "YouTube channel id"), 50);
    }

    private static List<String> liveVideos(String channelId, int max) throws IOException {
        // eventType=live together with type=video asks only for videos that are broadcasting;
        // maxResults caps the page, and only that first page is read.
        JsonObject answer = get(API + "search?part=id&channelId=" + encode(channelId)
                + "&eventType=live&type=video&maxResults=" + max + "&key=" + API_KEY);
        throwIfError(answer);
        List<String> ids = new ArrayList<>();
        JsonArray items = array(answer, "items");
        if (items != null) {
            for (JsonElement item : items) {
                // Search results keep the video id under id.videoId; items without one are
                // skipped.
                String videoId = item.isJsonObject() ? string(object(item.getAsJsonObject(), "id"), "videoId") : null;
                if (videoId != null) {
                    ids.add(videoId);
                }
            }
        }
        return ids;
    }

    /** GETs a Data API URL and reads its JSON answer, an error answer too (its "error" member). */
    static JsonObject get(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response, and the body is read in full before that
        // happens.
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            // The HTTP status is not checked here: an error answer's JSON is returned like any
            // other, and callers look for its error member.
            String text = body != null ? body.string() : "";
            JsonElement json;
            try {
                json = JsonUtil.parseString(text);
            } catch (JsonParseException e) {
                // A body that is not JSON becomes an IOException that names the status code.
                throw new IOException("YouTube answered HTTP " + response.code() + " without JSON", e);
            }
            if (!json.isJsonObject()) {
                throw new IOException("YouTube answered HTTP " + response.code() + " without a JSON object");
            }
            return json.getAsJsonObject();
        }
    }

    /** The reason of an error answer's first error (e.g. "liveChatEnded"), or null. */
    static String errorReason(JsonObject error) {
        JsonArray errors = array(error, "errors");
        // Only the first entry of errors is read.
        if (errors != null && errors.size() > 0 && errors.get(0).isJsonObject()) {
            return string(errors.get(0).getAsJsonObject(), "reason");
        }
        return null;
    }

    private static void throwIfError(JsonObject answer) throws IOException {
        JsonObject error = object(answer, "error");
        if (error != null) {
            // The message joins the status code, reason and text, and any of these may be null
            // when the error object lacks them.
            throw new IOException("YouTube API error " + string(error, "code") + " (" + errorReason(error) + "): " + string(error, "message"));
        }
    }

    /** An RFC 3339 time of the API ("...Z" or with an offset); null when absent or unreadable. */
    static Instant instant(String time) {
        try {
            // OffsetDateTime.parse accepts both a Z suffix and a numeric offset; an unreadable
            // time gives null, the same as an absent one, so a bad timestamp never stops a poll.
            return time != null ? OffsetDateTime.parse(time).toInstant() : null;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static String encode(String value) {
        try {
            // The JVM always supports UTF-8, so the checked exception cannot occur; URLEncoder
            // also turns spaces into plus signs.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject object(JsonObject parent, String name) {
        JsonElement element = parent != null ? parent.get(name) : null;
        // A null parent, or a member of another type, gives null, so calls can chain through
        // missing levels.
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    static JsonArray array(JsonObject parent, String name) {
        JsonElement element = parent != null ? parent.get(name) : null;
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    /** A string, number or boolean member as text; null when absent or null. */
    static String string(JsonObject parent, String name) {
        JsonElement element = parent != null ? parent.get(name) : null;
        // Numbers and booleans come back as text, for example true as "true" and 2000 as "2000";
        // JSON null, objects and arrays all give null.
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }
}
