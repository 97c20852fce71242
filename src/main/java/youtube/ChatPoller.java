/*
 * The scheduler ticks once a second. Each tick checks the run token first and the poll deadline
 * second, so the API is only called once YouTube's interval has passed. A poller without a chat id
 * resolves it through StreamLookup.fetch, and the primary poller refreshes the stats through the
 * same lookup once a minute. poll reads one page, hands each item to deliver, advances pageToken
 * and sets the next deadline; deliver builds a YouTubeMessage from snippet and authorDetails and
 * posts the results on the EventBus. A failure is logged and delays the next poll by ten seconds,
 * and ended shuts the scheduler down.
 */
package youtube;

import android.content.Context;

import app.chat.ui.ChatMessage;
import app.chat.util.ChatHostBase;
import app.youtube.YouTubeMessage;
import app.youtube.YouTubeRole;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.ChatSettings;
import com.mivivan.lorlara.data.Event;

import common.DataBundle;

import events.AutoModEvent;
import events.EventMessage;
import events.LogEvent;
import events.ObsStatusEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Polls one live stream's chat (liveChat/messages of the YouTube Data API v3, page after page by
 * nextPageToken, at the pace YouTube asks for with pollingIntervalMillis). It runs once a second
 * on its own scheduler and shuts that down when the chat ends or its run is over (see
 * ChannelStarter.listener). Chat messages go to the chat list (RECEIVE_MESSAGE_YT); Super Chats,
 * Super Stickers, memberships and membership gifts go there too and to the event list
 * (NEW_YT_EVENT, which stores each one once). The primary poller, the one of the first stream,
 * also posts the stream's viewers and uptime (ObsStatusEvent 8 and 9).
 */
public final class ChatPoller implements Runnable {
    /** How often the primary poller reads the viewers and start time again. */
    static final long STATS_MILLIS = 60_000L;
    /** How long a poller waits after a failed poll. */
    static final long RETRY_MILLIS = 10_000L;
    /** The wait between polls when YouTube names none. */
    static final long DEFAULT_INTERVAL_MILLIS = 5_000L;

    public final Context context;
    public final String videoId;
    /** The live chat; empty until a non-primary poller has looked it up. */
    public String liveChatId;
    public final StreamLookup lookup;
    public final ScheduledExecutorService scheduler;
    public final ChannelStarter handler;
    public final ChatSettings options;
    /** The channel whose chat it is, the chat lines' channel. */
    public final String channelId;
    public final boolean primary;
    /** The starter's run this poller belongs to. */
    private final Object run;
    /**
     * The nextPageToken of the last page read; it is null before the first poll, so the first
     * request carries no pageToken.
     */
    private String pageToken;
    /**
     * The earliest epoch-millisecond time for the next API call; it starts at 0, so the first tick
     * polls at once.
     */
    private long nextPollAt;
    /**
     * When the primary poller next posts stats; 0 marks that no stats have been posted yet.
     */
    private long nextStatsAt;

    /**
     * @param primary true for the first stream's poller, whose chat id was looked up at the start
     *     and which posts the viewers and uptime; a poller that is not primary is given an empty
     *     chat id and looks it up itself at its first turn.
     */
    public ChatPoller(Context context, String videoId, String liveChatId, StreamLookup lookup,
                      ScheduledExecutorService scheduler, ChannelStarter handler, ChatSettings options,
                      String channelId, boolean primary) {
        this.context = context;
        this.videoId = videoId;
        this.liveChatId = liveChatId;
        this.lookup = lookup;
        this.scheduler = scheduler;
        this.handler = handler;
        this.options = options;
        this.channelId = channelId;
        this.primary = primary;
        // The run is taken at construction, so a poller made after a stop belongs to the new run;
        // the identity check in run() compares against this object.
        this.run = handler.currentRun();
    }

    /** Checks a successful StreamLookup.fetch result before its poller is made: it must name the chat and the video. */
    public static void prepare(DataBundle found) {
        // Throws NullPointerException with these messages when the chat id or the video id is
        // missing, before any poller exists.
        Objects.requireNonNull((String) found.second, "YouTube live chat id");
        Objects.requireNonNull((String) found.third, "YouTube video id");
    }

    @Override
    public void run() {
        // This is a reference comparison: a cleared listener (null) and a newer run's object both
        // differ, so this poller shuts down its own scheduler and never polls again.
        if (handler.listener != run) {
            scheduler.shutdown();
            return;
        }
        long now = System.currentTimeMillis();
        // With the one-second tick and a 5000 ms interval, about four ticks return here before the
        // next poll.
        if (now < nextPollAt) {
            return;
        }
        try {
            // A non-primary poller starts with an empty id; if the lookup finds no active chat,
            // the stream is treated as over.
            if (liveChatId == null || liveChatId.isEmpty()) {
                DataBundle found = lookup.fetch();
                if (!(Boolean) found.first) {
                    ended();
                    return;
                }
                liveChatId = (String) found.second;
            }
            // Example: the first primary tick at time T posts the stats from the start's lookup
            // and sets nextStatsAt to T+60000; the first tick at or after that time fetches again
            // before posting.
            if (primary && now >= nextStatsAt) {
                // The start's fetch has just read them; later turns read them again.
                if (nextStatsAt != 0) {
                    // The result is ignored; only viewers and startedAt, which fetch stores on the
                    // lookup, are used.
                    lookup.fetch();
                }
                nextStatsAt = now + STATS_MILLIS;
                postStats();
            }
            poll(now);
        } catch (IOException | RuntimeException e) {
            // An exception thrown out of run() would end the schedule silently.
            log("Chat poll of " + videoId + " failed: " + e.getMessage());
            // Ten seconds later a tick tries again; pageToken only advances once a page's items
            // have been delivered.
            nextPollAt = now + RETRY_MILLIS;
        }
    }

    private void poll(long now) throws IOException {
        // part=snippet,authorDetails (with the comma percent-encoded) asks for the message body
        // and the author fields that deliver reads; the chat id and page token are URL-encoded.
        JsonObject answer = StreamLookup.get(StreamLookup.API + "liveChat/messages?liveChatId=" + StreamLookup.encode(liveChatId)
                + "&part=snippet%2CauthorDetails"
                + (pageToken != null ? "&pageToken=" + StreamLookup.encode(pageToken) : "")
                + "&key=" + StreamLookup.API_KEY);
        JsonObject error = StreamLookup.object(answer, "error");
        if (error != null) {
            String reason = StreamLookup.errorReason(error);
            // These reasons end the poller instead of retrying; any other API error goes through
            // the ten-second retry in run().
            if ("liveChatEnded".equals(reason) || "liveChatNotFound".equals(reason) || "liveChatDisabled".equals(reason)) {
                ended();
                return;
            }
            throw new IOException("YouTube API error " + StreamLookup.string(error, "code") + " (" + reason + ")");
        }
        JsonArray items = StreamLookup.array(answer, "items");
        if (items != null) {
            for (JsonElement item : items) {
                if (item.isJsonObject()) {
                    deliver(item.getAsJsonObject());
                }
            }
        }
        String next = StreamLookup.string(answer, "nextPageToken");
        // A page without nextPageToken keeps the old token, so the next poll repeats the same
        // request.
        if (next != null) {
            pageToken = next;
        }
        String interval = StreamLookup.string(answer, "pollingIntervalMillis");
        // string() returns the interval as text. For example, "2000" sets the next poll two
        // seconds after the moment this tick started, not after the request ended.
        nextPollAt = now + (interval != null ? Long.parseLong(interval) : DEFAULT_INTERVAL_MILLIS);
        // This page's items were still delivered before the poller stops.
        if (StreamLookup.string(answer, "offlineAt") != null) {
            ended();
        }
    }

    /** Turns one liveChatMessage into its chat line and, for a paid or membership one, its event. */
    private void deliver(JsonObject item) {
        JsonObject snippet = StreamLookup.object(item, "snippet");
        JsonObject author = StreamLookup.object(item, "authorDetails");
        String type = StreamLookup.string(snippet, "type");
        // Without a type the item cannot be routed, so it is skipped.
        if (type == null) {
            return;
        }
        YouTubeMessage message = new YouTubeMessage();
        message.messageId = StreamLookup.string(item, "id");
        message.authorId = StreamLookup.string(author, "channelId");
        message.authorName = StreamLookup.string(author, "displayName");
        message.profileImageUrl = StreamLookup.string(author, "profileImageUrl");
        // The role flags come back from string() as "true" or "false", so one author can collect
        // several roles.
        if ("true".equals(StreamLookup.string(author, "isChatOwner"))) {
            message.roles.add(YouTubeRole.OWNER);
        }
        if ("true".equals(StreamLookup.string(author, "isChatModerator"))) {
            message.roles.add(YouTubeRole.MODERATOR);
        }
        if ("true".equals(StreamLookup.string(author, "isChatSponsor"))) {
            message.roles.add(YouTubeRole.MEMBER);
        }
        Instant published = StreamLookup.instant(StreamLookup.string(snippet, "publishedAt"));
        // The time is in microseconds since the epoch: 10 s plus 500 000 000 ns gives 10 500 000.
        // An absent or unreadable time gives 0.
        message.timestampMicros = published != null ? published.getEpochSecond() * 1_000_000L + published.getNano() / 1_000L : 0L;
        switch (type) {
            case "textMessageEvent": {
                String text = StreamLookup.string(StreamLookup.object(snippet, "textMessageDetails"), "messageText");
                // textMessageDetails.messageText is used first, and displayMessage is the
                // fallback.
                setText(message, text != null ? text : StreamLookup.string(snippet, "displayMessage"));
                chat(ChatHostBase.buildYoutubeChatMessage(context, message, options, handler.emoteCache, channelId));
                break;
            }
            case "superChatEvent": {
                JsonObject details = StreamLookup.object(snippet, "superChatDetails");
                message.amountText = orEmpty(StreamLookup.string(details, "amountDisplayString"));
                setText(message, StreamLookup.string(details, "userComment"));
                chat(ChatHostBase.buildYoutubeSuperchatMessage(context, message, options, handler.emoteCache, channelId));
                event(ChatHostBase.toSuperchatEvent(message));
                break;
            }
            case "superStickerEvent": {
                JsonObject details = StreamLookup.object(snippet, "superStickerDetails");
                message.amountText = orEmpty(StreamLookup.string(details, "amountDisplayString"));
                chat(ChatHostBase.buildYoutubeStickerMessage(context, message, options, handler.emoteCache, channelId));
                event(ChatHostBase.toSuperchatStickerEvent(message));
                break;
            }
            case "newSponsorEvent":
            case "memberMilestoneChatEvent": {
                // Both membership types share one shape but keep their details under different
                // member names.
                JsonObject details = StreamLookup.object(snippet, "newSponsorEvent".equals(type) ? "newSponsorDetails" : "memberMilestoneChatDetails");
                message.detail = orEmpty(StreamLookup.string(details, "memberLevelName"));
                String months = StreamLookup.string(details, "memberMonth");
                // An absent month count gives 0; a non-numeric value throws NumberFormatException,
                // which run() catches and logs.
                message.amount = months != null ? Integer.parseInt(months) : 0;
                setText(message, StreamLookup.string(details, "userComment"));
                chat(ChatHostBase.buildYoutubeMembershipMilestoneMessage(context, message, options, handler.emoteCache, channelId));
                event(ChatHostBase.toMembershipEvent(message));
                break;
            }
            case "membershipGiftingEvent": {
                JsonObject details = StreamLookup.object(snippet, "membershipGiftingDetails");
                // The gift count stays text in amountText; it is never parsed as a number.
                message.amountText = orEmpty(StreamLookup.string(details, "giftMembershipsCount"));
                message.detail = orEmpty(StreamLookup.string(details, "giftMembershipsLevelName"));
                chat(ChatHostBase.buildYoutubeHighlightedMessage(context, message, options, handler.emoteCache, channelId));
                event(ChatHostBase.toMembershipGiftEvent(message));
                break;
            }
            case "giftMembershipReceivedEvent": {
                message.detail = orEmpty(StreamLookup.string(StreamLookup.object(snippet, "giftMembershipReceivedDetails"), "memberLevelName"));
                // Set directly rather than through setText, so this message gets no text part.
                message.message = orEmpty(StreamLookup.string(snippet, "displayMessage"));
                chat(ChatHostBase.buildYoutubeGiftMessage(context, message, options, handler.emoteCache, channelId));
                break;
            }
            default:
                // Deletions, bans, polls and the like make no chat line.
                break;
        }
    }

    /** Sets the message's text and its one text part; no text leaves both empty. */
    private static void setText(YouTubeMessage message, String text) {
        message.message = text;
        if (text != null) {
            message.parts.add(new YouTubeMessage.Part(text, null));
        }
    }

    private static String orEmpty(String value) {
        return value != null ? value : "";
    }

    private static void chat(ChatMessage chatMessage) {
        EventBus.getDefault().post(new AutoModEvent("RECEIVE_MESSAGE_YT", chatMessage));
    }

    private static void event(Event event) {
        EventBus.getDefault().post(new EventMessage("NEW_YT_EVENT", event));
    }

    /** Viewers and uptime (hours:minutes, as the Twitch uptime) of the last lookup; "-" for what YouTube gave not. */
    private void postStats() {
        Instant started = lookup.startedAt;
        String uptime = "-";
        if (started != null) {
            Duration live = Duration.between(started, Instant.now());
            // Hours are not wrapped and minutes are taken modulo 60, so a stream live for 26 h 5
            // min shows "26:05".
            uptime = String.format("%02d:%02d", live.toHours(), live.toMinutes() % 60);
        }
        EventBus.getDefault().post(new ObsStatusEvent(8, lookup.viewers != null ? lookup.viewers : "-"));
        EventBus.getDefault().post(new ObsStatusEvent(9, uptime));
    }

    /** The chat is over: this poller stops, and the primary one shows the stream as idle. */
    private void ended() {
        log("Live chat ended for " + videoId);
        if (primary) {
            // Viewers go back to a dash and uptime to the idle label, so the display does not keep
            // the ended stream's numbers.
            EventBus.getDefault().post(new ObsStatusEvent(8, "-"));
            EventBus.getDefault().post(new ObsStatusEvent(9, context.getString(R.string.obs_status_idle)));
        }
        // No stopped flag is kept; ending depends on shutting down the scheduler that ticks this
        // poller.
        scheduler.shutdown();
    }

    private static void log(String text) {
        // Log lines are posted as LogEvents tagged YOUTUBE and LOG for subscribers to show.
        EventBus.getDefault().post(new LogEvent("YOUTUBE", "LOG", text));
    }
}
