/*
 * Connects to Twitch chat over a websocket using IRC and turns each incoming line into app events.
 * When the socket opens, onOpen requests IRC capabilities and logs in, and the channel joins
 * follow after a short delay. Each received frame is split into IRC lines, parsed into a
 * TwitchMessage and routed by command. Chat and notice lines become ChatMessage objects through
 * the generate methods; they are appended to chatMessageList and posted on EventBus as
 * RECEIVE_MESSAGE. The settings fields are filled by loadSettings at construction and again on
 * reload events. The constructor registers the instance on EventBus, and closeListener must be
 * called to unregister it.
 */
package com.mivivan.lorlara.twitch.chat;

import app.tasks.TaskRunner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Log;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.ChatSettings;
import com.mivivan.lorlara.data.TwitchMessage;
import com.mivivan.lorlara.twitch.eventsub.events.FollowEvent;
import com.mivivan.lorlara.twitch.helix.HelixRequest;

import app.chat.ui.ChatMessage;
import app.chat.ui.EmoteCache;

import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

import events.AutoModEvent;

import app.database.DatabaseHelper;

import okhttp3.Response;

import org.greenrobot.eventbus.ThreadMode;

import socket.RequestSender;

import socket.SocketListener;

import settings.ChatSettingsLoader;

import app.dispatch.DispatchRunnable;

import events.LogEvent;

import app.crashlytics.CrashReporter;

import rewards.FlowBuilder;

import android.support.v4.media.session.b_2;

/**
 * Serves one active channel and an optional alt channel on the same socket; a message's room-id
 * tag picks which channel's id, emote cache and profile picture it gets.
 */
public class TwitchChatListener extends SocketListener {
    /**
     * History of built messages, in arrival order. This class only ever appends to it, and the
     * replay paths scan its newest entries to skip messages that were already shown.
     */
    final ArrayList<ChatMessage> chatMessageList = new ArrayList<>();
    private final Context context;
    private final RequestSender chatWebsocket;
    private final SharedPreferences sharedPreferences;
    private final String token;
    private final String channelLogin;
    private final String activeChannelId;
    private final String activeChannelLogin;
    private final String activeChannelProfilePic;
    private final EmoteCache emoteManagerActive;
    private final String altChannelId;
    private final String altChannelLogin;
    private final String altChannelProfilePic;
    private final EmoteCache emoteManagerAlt;
    private final DatabaseHelper dbHelper;
    /**
     * Set true once a 353 reply arrives; onFailure reads it to choose between the disconnect text
     * and the failed-to-connect text, and clears it.
     */
    private boolean connected = false;
    private ChatSettings chatSettings;
    private Set<String> highlightRoles;
    /**
     * Logins in lowercase, compared against each sender's lowercased display name.
     */
    private ArrayList<String> highlightUsers;
    private Boolean showBits;
    private Boolean showSubscriptions;
    private Boolean showRaids;
    private Boolean showAnnouncements;
    private Boolean showFirstMessage;
    private Boolean showRecentMessages;
    private Boolean showStreaks;
    private Boolean showChannelPointRedemptions;
    private Boolean tier2Enabled;
    private String tier2Emote;
    private Boolean tier3Enabled;
    private String tier3Emote;
    private Boolean followersOffOnRaid;
    /**
     * Kept as a string; an empty value or "0" means followers-only mode is not switched back on
     * after a raid.
     */
    private String followersOnOnRaid;
    /**
     * Only created when a token is given, so it stays null without one.
     */
    private HelixRequest helixRequest;

    public TwitchChatListener(Context context, RequestSender chatWebsocket, SharedPreferences sharedPreferences, String token, EmoteCache emoteManagerActive, String activeChannelId, String activeChannelLogin, String activeChannelProfilePic, EmoteCache emoteManagerAlt, String altChannelId, String altChannelLogin, String altChannelProfilePic) {
        this.context = context;
        this.chatWebsocket = chatWebsocket;
        this.sharedPreferences = sharedPreferences;
        this.token = token;
        // The logged-in account's login; it is sent as the NICK, and raid handling compares it
        // with activeChannelLogin.
        this.channelLogin = sharedPreferences.getString("TWITCH_LOGIN", "");
        this.activeChannelId = activeChannelId;
        this.activeChannelLogin = activeChannelLogin;
        this.activeChannelProfilePic = activeChannelProfilePic;
        this.emoteManagerActive = emoteManagerActive;
        this.altChannelId = altChannelId;
        this.altChannelLogin = altChannelLogin;
        this.altChannelProfilePic = altChannelProfilePic;
        this.emoteManagerAlt = emoteManagerAlt;
        // Registering here means events can arrive before the socket opens; closeListener is the
        // only place in this class that unregisters.
        EventBus.getDefault().register(this);
        // The tier reward checks use this helper to see whether a user has already redeemed a
        // tier.
        dbHelper = DatabaseHelper.getInstance(context);
        if (token != null) {
            this.helixRequest = HelixRequest.createInstance(token);
        }
        // Runs last so that every flag is set before the first message is parsed.
        loadSettings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogEvent event) {
        // Both reload types re-read every preference, so a change to the settings takes effect on
        // the next parsed message without reconnecting.
        if (event.type.equals("RELOAD_SETTINGS") || event.type.equals("RELOAD_LIGHTMODE")) {
            loadSettings();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AutoModEvent event) {
        // Only two event types are handled here; all other AutoModEvent types are ignored.
        switch (event.type) {
            case "TWITCH_FOLLOW":
                // A follow comes from EventSub, not IRC. It is turned into a chat row and posted
                // back as RECEIVE_MESSAGE, but it is not added to chatMessageList.
                FollowEvent followEvent = (FollowEvent) event.data;
                ChatMessage message = generateFollowMessage(followEvent);
                EventBus.getDefault().post(new AutoModEvent("RECEIVE_MESSAGE", message));
                break;
            case "RECEIVE_MESSAGE_RELOAD":
                // Replays a raw IRC frame with the replay flag set, so lines already in
                // chatMessageList are skipped and live-only side effects do not run.
                parseTwitchMessage((String) event.data, true);
                break;
        }
    }

    /**
     * Static entry point to the private joinChannels, for callers outside this class.
     */
    public static void callOnOpen(TwitchChatListener listener) {
        listener.joinChannels();
    }

    @Override
    public void onMessage(String webSocketMessage) {
        // Every raw frame is logged at error level before it is parsed.
        Log.e("TWITCH", webSocketMessage);
        this.parseTwitchMessage(webSocketMessage, false);
    }

    public void closeListener() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClosing(int code, String reason) {
        super.onClosing(code, reason);
    }

    @Override
    public void onClosed(int code, String reason) {
        super.onClosed(code, reason);
    }

    @Override
    public void onFailure(Throwable t, Response response) {
        super.onFailure(t, response);
        // Telling a dropped session from a failed first attempt relies on the 353 reply having set
        // connected.
        if (this.connected) {
            this.connected = false;
            b_2.m(this.context.getString(R.string.chat_error_disconnect));
        } else {
            b_2.m(this.context.getString(R.string.chat_error_failed_to_connect));
        }
    }

    @Override
    public void onOpen(Response webSocket) {
        // The tags capability is what fills each message's metaData, and every parse method reads
        // its data from metaData; the commands capability enables the USERSTATE, ROOMSTATE and
        // CLEARMSG lines.
        this.chatWebsocket.send("CAP REQ :twitch.tv/commands twitch.tv/tags");
        // PASS has to come before NICK for IRC registration, and the token is sent with the
        // "oauth:" prefix.
        this.chatWebsocket.send("PASS oauth:" + token);
        // Lowercased, because IRC logins are compared in lowercase.
        this.chatWebsocket.send("NICK " + this.channelLogin.toLowerCase());
        Handler handler = new Handler();
        // The no-argument Handler posts to the current thread's Looper, so DispatchRunnable runs
        // on that thread 50 ms after the login lines are sent.
        handler.postDelayed(new DispatchRunnable(10, this), 50);
    }

    private void loadSettings() {
        // The display options (timestamps, custom username colour) come from ChatSettingsLoader;
        // the remaining fields are read from individual keys.
        this.chatSettings = ChatSettingsLoader.load(this.sharedPreferences);
        // Every display toggle defaults to shown when its preference has never been saved.
        this.showBits = sharedPreferences.getBoolean("CHAT_SHOW_BITS", true);
        this.showSubscriptions = sharedPreferences.getBoolean("CHAT_SHOW_SUBSCRIPTIONS", true);
        this.showRaids = sharedPreferences.getBoolean("CHAT_SHOW_RAIDS", true);
        this.showAnnouncements = sharedPreferences.getBoolean("CHAT_SHOW_ANNOUNCEMENTS", true);
        this.showFirstMessage = sharedPreferences.getBoolean("CHAT_SHOW_NEW_CHATTERS", true);
        this.showRecentMessages = sharedPreferences.getBoolean("CHAT_SHOW_RECENT_MESSAGES", true);
        this.showStreaks = sharedPreferences.getBoolean("CHAT_SHOW_STREAKS", true);
        this.showChannelPointRedemptions = sharedPreferences.getBoolean("CHAT_SHOW_CHANNEL_POINT", true);
        boolean defaultDisabled = false;
        // Tier rewards stay off until they are explicitly enabled.
        this.tier2Enabled = sharedPreferences.getBoolean("TIER_REWARDS_T2_ENABLE", defaultDisabled);
        this.tier3Enabled = sharedPreferences.getBoolean("TIER_REWARDS_T3_ENABLE", defaultDisabled);
        this.tier2Emote = sharedPreferences.getString("TIER_REWARDS_T2_SELECTED_EMOTE", "");
        this.tier3Emote = sharedPreferences.getString("TIER_REWARDS_T3_SELECTED_EMOTE", "");
        this.followersOffOnRaid = sharedPreferences.getBoolean("RAID_DISABLE_FOLLOWERS", false);
        this.followersOnOnRaid = sharedPreferences.getString("RAID_DISABLE_FOLLOWERS_TIMER", "0");
        // May be null when the preference was never saved; generateTwitchMessage checks for null
        // before iterating.
        this.highlightRoles = sharedPreferences.getStringSet("CHAT_SHOW_HIGHLIGHT_ROLES", null);
        // Lowercased to match how display names are compared; for example "Alice Bob" becomes the
        // list ["alice", "bob"].
        String users = sharedPreferences.getString("CHAT_SHOW_HIGHLIGHT_USER", "").toLowerCase();
        if (!users.isEmpty()) {
            this.highlightUsers = new ArrayList<>(Arrays.asList(users.split(" ")));
        } else {
            this.highlightUsers = new ArrayList<>();
        }
    }

    private void joinChannels() {
        chatWebsocket.send("JOIN #" + activeChannelLogin.toLowerCase());
        // The alt channel is joined only when an alt id is set; the active channel is always
        // joined.
        if (!altChannelId.isEmpty()) {
            chatWebsocket.send("JOIN #" + altChannelLogin.toLowerCase());
        }
    }

    public void parseTwitchMessage(String rawMessage, boolean replayChatMessage) {
        // A single websocket frame can carry several IRC lines separated by CRLF, so each line is
        // parsed on its own.
        String[] multiMessage = rawMessage.split("\\r\\n");
        for (String singleMessage : multiMessage) {
            // The try is inside the loop, so a line that fails to parse is logged and the
            // remaining lines of the frame are still processed.
            try {
                TwitchMessage message = TwitchMessage.parseMessage(singleMessage);
                switch (message.command()) {
                    case "PING":
                        // Answering PING keeps the server from closing the connection as idle.
                        chatWebsocket.send("PONG :tmi.twitch.tv");
                        break;
                    // The IRC NAMES reply (353) is sent after a JOIN, and it is treated here as
                    // proof that the channel was joined.
                    case "353":
                        parse353(message);
                        break;
                    case "PRIVMSG":
                        parsePRIVMSG(message, replayChatMessage);
                        break;
                    case "NOTICE":
                        parseNOTICE(message);
                        break;
                    case "USERNOTICE":
                        parseUSERNOTICE(message, replayChatMessage);
                        break;
                    case "ROOMSTATE":
                        parseROOMSTATE(message);
                        break;
                    case "USERSTATE":
                        parseUSERSTATE(message);
                        break;
                    case "CLEARMSG":
                        parseCLEARMSG(message);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                A2_2.d(e).post(new LogEvent("TwitchChat", "LOG", A2_2.f(e, new StringBuilder("Exception parsing Twitch message: "))));
            }
        }
    }

    // Successfully connected
    public void parse353(TwitchMessage message) {
        // Takes the fifth space-separated token of the message text and drops its first character;
        // for text such as ":nick.tmi.twitch.tv 353 nick = #chan :nick" the token is "#chan",
        // which yields "chan". The line throws if there are fewer than five tokens, and the outer
        // catch then logs it.
        String userIrc = message.message().split(" ")[4].substring(1);
        b_2.m(MessageFormat.format(this.context.getString(R.string.chat_sucess_connect), userIrc));
        // Set after the success text, so a later onFailure reports a disconnect rather than a
        // failed connection.
        this.connected = true;

        // Pull the recent messages in a thread
        if (this.showRecentMessages) {
            // The history pull runs on its own thread so it does not block the socket callback.
            Thread thread = new Thread(new TaskRunner(userIrc, 22, this.context));
            thread.start();
        }
    }

    /**
     * ROOMSTATE can carry only the tags that changed, so each mode preference is written only when
     * its tag is present and keeps its old value otherwise.
     */
    public void parseROOMSTATE(TwitchMessage message) {
        if (message.metaData().containsKey("emote-only")) {
            boolean emoteOnly = Objects.equals(message.metaData().get("emote-only"), "1");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("CHAT_MODE_EMOTEONLY", emoteOnly);
            editor.apply();
        }
        if (message.metaData().containsKey("followers-only")) {
            // "-1" means followers-only is off; any other value, "0" included, is stored as on.
            // For example "10" gives true and "-1" gives false.
            boolean followersOnly = Objects.equals(message.metaData().get("followers-only"), "-1");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("CHAT_MODE_FOLLOWERSONLY", !followersOnly);
            editor.apply();
        }
        if (message.metaData().containsKey("slow")) {
            // The tag holds the slow-mode delay in seconds, and "0" means off; for example "30"
            // stores true.
            boolean slow = Objects.equals(message.metaData().get("slow"), "0");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("CHAT_MODE_SLOW", !slow);
            editor.apply();
        }
        if (message.metaData().containsKey("subs-only")) {
            boolean subsOnly = Objects.equals(message.metaData().get("subs-only"), "1");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("CHAT_MODE_SUBONLY", subsOnly);
            editor.apply();
        }
    }

    /**
     * Only posts the deletion request; the entry stays in chatMessageList.
     */
    public void parseCLEARMSG(TwitchMessage message) {
        if (message.metaData().containsKey("target-msg-id")) {
            String targetMsgId = message.metaData().get("target-msg-id");
            EventBus.getDefault().post(new AutoModEvent("DELETE_MESSAGE", targetMsgId));
        }
    }

    public void parseUSERSTATE(TwitchMessage message) {
        // Unlike the other parsers, this one checks metaData for null first.
        if (message.metaData() != null && message.metaData().containsKey("emote-sets")) {
            // Load the received emote sets in the background
            String emoteSetList = message.metaData().get("emote-sets");
            // The comma-separated set ids are handed as an array to a background task together
            // with the active channel's emote cache only; for example "0,300" becomes ["0",
            // "300"].
            Thread thread = new Thread(new TaskRunner(emoteManagerActive, 14, emoteSetList.split(",")));
            thread.start();
        }
    }

    public void parsePRIVMSG(TwitchMessage message, boolean replayMessage) {
        // Channel point redemptions are routed to their own event and returned early, so they skip
        // the duplicate check, chatMessageList and RECEIVE_MESSAGE.
        if (message.metaData().containsKey("custom-reward-id")) {
            EventBus.getDefault().post(new AutoModEvent("CHANNEL_POINT_REDEMPTION", message));
            return;
        }
        // Skip if message already exists due to history pull
        if (replayMessage) {
            String messageId = message.metaData().get("id");
            int size = chatMessageList.size();
            int lastIndex = size - 500;
            boolean exists = false;
            for (int i = size; i >= lastIndex; i--) {
                if (i < 1) {
                    break;
                }
                ChatMessage chatMessage = chatMessageList.get(i - 1);
                if (chatMessage.chatType == null || chatMessage.messageId == null) {
                    continue;
                }
                if (!chatMessage.chatType.equals("twitchChat") && !chatMessage.chatType.equals("kickChat") && !chatMessage.chatType.equals("twitchHighlightedChat") && !chatMessage.chatType.equals("twitchRestrictedChat")) {
                    continue;
                }
                if (chatMessage.messageId.equals(messageId)) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                return;
            }
        }
        // The second IRC parameter is the message text; the first is the channel.
        String chatMessage = message.parameters().get(1);
        // A PRIVMSG without tags is passed to b_2.m and is neither built into a ChatMessage nor
        // recorded.
        if (message.metaData().isEmpty()) {
            b_2.m(chatMessage);
            return;
        }

        // Report messages that arrive without a display name
        if (message.metaData().get("display-name") == null) {
            // A missing display name is only reported; the message is still built, and its
            // nickname ends up null.
            CrashReporter.getInstance().log("Empty display name, message: " + message.rawMessage());
        }

        ChatMessage message2;
        // The order of the checks decides the type: a highlight-style msg-id wins over bits, but
        // only while channel point display is on. When showBits is off, a cheer is rendered as a
        // standard message.
        if (showChannelPointRedemptions && message.metaData().get("msg-id") != null && (message.metaData().get("msg-id").equals("highlighted-message") || message.metaData().get("msg-id").equals("animated-message") || message.metaData().get("msg-id").equals("gigantified-emote-message"))) {
            // Highlighted
            message2 = generateHighlightedMessage(chatMessage, message);
        } else if (showBits && message.metaData().containsKey("bits")) {
            // Bits Message
            message2 = generateTwitchBitMessage(chatMessage, message);
        } else {
            // Standard message
            message2 = generateTwitchMessage(chatMessage, message);
        }
        // Live messages also get the moderation event and the tier reward check; replayed history
        // skips both, so a reward is not granted again from history.
        if (!replayMessage) {
            EventBus.getDefault().post(new AutoModEvent(message2, message));
            processTierReward(message2, message);
        }
        // Added before RECEIVE_MESSAGE is posted, so a later replay of the same id finds it.
        chatMessageList.add(message2);

        EventBus.getDefault().post(new AutoModEvent("RECEIVE_MESSAGE", message2));
    }

    public void parseNOTICE(TwitchMessage message) {
        // Throws if the NOTICE has no text parameter; the exception is logged by
        // parseTwitchMessage.
        String chatMessage = message.parameters().get(1);
        String messageId = "";
        if (message.metaData().containsKey("msg-id")) {
            messageId = message.metaData().get("msg-id");
        }
        // Room mode change notices are dropped here, because the mode flags themselves are stored
        // from ROOMSTATE. Any other msg-id, or a NOTICE without one (handled as an empty string),
        // goes to b_2.m.
        switch (messageId) {
            case "emote_only_on":
            case "emote_only_off":
            case "followers_on":
            case "followers_off":
            case "followers_on_zero":
            case "r9k_off":
            case "r9k_on":
            case "slow_off":
            case "slow_on":
            case "subs_off":
            case "subs_on":
                // Slow/Sub only etc. messages
                break;
            default:
                b_2.m(chatMessage);
        }
    }

    public void parseUSERNOTICE(TwitchMessage message, boolean isReplay) {
        // Only USERNOTICEs with a msg-id are handled; others are ignored.
        if (message.metaData().containsKey("msg-id")) {
            // Same backwards duplicate scan as in parsePRIVMSG, keyed on the notice's id tag.
            if (isReplay) {
                String messageId = message.metaData().get("id");
                int size = chatMessageList.size();
                int lastIndex = size - 500;
                boolean exists = false;
                for (int i = size; i >= lastIndex; i--) {
                    if (i < 1) {
                        break;
                    }
                    ChatMessage chatMessage = chatMessageList.get(i - 1);
                    if (chatMessage.chatType == null || chatMessage.messageId == null) {
                        continue;
                    }
                    if (!chatMessage.chatType.equals("twitchChat") && !chatMessage.chatType.equals("kickChat") && !chatMessage.chatType.equals("twitchHighlightedChat") && !chatMessage.chatType.equals("twitchRestrictedChat")) {
                        continue;
                    }
                    if (chatMessage.messageId.equals(messageId)) {
                        // Message exists, don't add again
                        exists = true;
                        break;
                    }
                }
                if (exists) {
                    return;
                }
            }
            ChatMessage message2;
            // Each kind is built, recorded and posted only when its display toggle is on; when the
            // toggle is off the notice leaves no trace in chatMessageList.
            switch (message.metaData().get("msg-id")) {
                case "subgift":
                case "submysterygift":
                    if (this.showSubscriptions) {
                        message2 = this.generateTwitchGiftSubscriptionMessage(message);
                        chatMessageList.add(message2);
                        EventBus.getDefault().post(new AutoModEvent("RECEIVE_MESSAGE", message2));
                    }
                    break;
                case "sub":
                case "resub":
                case "anongiftpaidupgrade":
                case "giftpaidupgrade":
                case "primepaidupgrade":
                case "communitypayforward":
                case "rewardgift":
                    if (this.showSubscriptions) {
                        // Subscriptions without an attached message have only the channel
                        // parameter, so the text falls back to an empty string.
                        String chatMessage2 = message.parameters().size() > 1 ? message.parameters().get(1) : null;
                        message2 = this.generateTwitchSubscriptionMessage(chatMessage2 != null ? chatMessage2 : "", message);
                        chatMessageList.add(message2);
                        EventBus.getDefault().post(new AutoModEvent("RECEIVE_MESSAGE", message2));
                    }
                    break;
                case "viewermilestone": // Watch streak
                    if (this.showStreaks) {
                        String chatMessage3 = message.parameters().size() > 1 ? message.parameters().get(1) : null;
                        message2 = this.generateStreakMessage(chatMessage3 != null ? chatMessage3 : "", message);
                        chatMessageList.add(message2);
                        EventBus.getDefault().post(new AutoModEvent("RECEIVE_MESSAGE", message2));
                    }
                    break;
                case "raid":
                    if (this.showRaids) {
                        message2 = this.generateTwitchRaidMessage(message);
                        chatMessageList.add(message2);
                        EventBus.getDefault().post(new AutoModEvent("RECEIVE_MESSAGE", message2));
                        // Handle follower disables
                        if (this.followersOffOnRaid && this.channelLogin.equals(this.activeChannelLogin)) {
                            this.helixRequest.followersOnly(this.activeChannelId, this.activeChannelId, false, "");
                            // The re-enable timer is handed to another EventBus subscriber
                            // together with the token and channel id; "0" or an empty timer leaves
                            // followers-only off.
                            if (!this.followersOnOnRaid.isEmpty() && !this.followersOnOnRaid.equals("0")) {
                                EventBus.getDefault().post(new LogEvent("ENABLE_FOLLOWERS_AFTER_TIMEOUT", this.followersOnOnRaid, this.token, this.activeChannelId));
                            }
                        }
                    }
                    break;
                case "announcement":
                    if (this.showAnnouncements) {
                        String announcementMessage = message.parameters().size() > 1 ? message.parameters().get(1) : "";
                        message2 = this.generateTwitchAnnouncement(announcementMessage, message);
                        chatMessageList.add(message2);
                        EventBus.getDefault().post(new AutoModEvent("RECEIVE_MESSAGE", message2));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Generate a ChatMessage object of an IRC style message.
     *
     * @param chatMessage String of the chat message
     * @param message     TwitchMessage object of the irc metadata
     * @return ChatMessage object
     */
    @SuppressLint("SimpleDateFormat")
    public ChatMessage generateTwitchMessage(String chatMessage, TwitchMessage message) {
        String nickname = "";
        String timestamp = "";
        boolean highlighted = false;
        String exclusiveRole = "";
        String profilePic = "";

        // Check for highlighted user
        String displayName = message.metaData().get("display-name");
        // Display names are lowercased to match the lowercased highlightUsers list.
        if (displayName != null && highlightUsers.contains(displayName.toLowerCase())) {
            highlighted = true;
        }

        // Get the correct twitch channel id
        String chatChannelId = activeChannelId;
        boolean altChannel = false;
        // Throws if the alt channel is set and the message has no room-id tag.
        if (!altChannelId.isEmpty() && message.metaData().get("room-id").equals(altChannelId)) {
            chatChannelId = altChannelId;
            altChannel = true;
        }
        // Check highlight role rules
        if (highlightRoles != null && !highlightRoles.isEmpty()) {
            String badges = message.metaData().get("badges");
            // Role codes are the strings stored in the preference set; badges are matched by
            // substring, so "broadcaster/1,subscriber/12" matches the mods-and-broadcaster rule.
            for (String highlightRole : highlightRoles) {
                switch (highlightRole) {
                    case "0": // Mods & Broadcaster
                        if (message.metaData().containsKey("mod") && Objects.equals(message.metaData().get("mod"), "1")) {
                            highlighted = true;
                        } else if (message.metaData().containsKey("badges") && badges != null && badges.contains("broadcaster")) {
                            highlighted = true;
                        }
                        break;
                    case "1": // VIP
                        if (message.metaData().containsKey("badges") && badges != null && badges.contains("vip")) {
                            highlighted = true;
                        }
                        break;
                    case "2": // Partner
                        if (message.metaData().containsKey("badges") && badges != null && badges.contains("partner")) {
                            // These user ids never get the partner highlight
                            if (!message.getUserId().equals("100135110") && !message.getUserId().equals("105166207") && !message.getUserId().equals("19264788")) {
                                highlighted = true;
                            }
                        }
                        break;
                }
            }
        }
        // Check and generate first message
        String firstMessage = message.metaData().get("first-msg");
        if (this.showFirstMessage && firstMessage != null && firstMessage.equals("1")) {
            // First message
            exclusiveRole = this.context.getString(R.string.chat_extra_first_message);
            highlighted = true;
        }

        // Handle display name
        if (displayName != null && !message.name().equals(displayName.toLowerCase()) ) {
            nickname = new StringBuilder().append(displayName).append("(").append(message.name()).append(")").toString();
        } else {
            nickname = message.metaData().get("display-name");
        }

        // Default profile pic
        profilePic = altChannel ? altChannelProfilePic : activeChannelProfilePic;

        // Check for source room id
        if (message.metaData().containsKey("source-room-id")) {
            String receivedAt = message.metaData().get("source-room-id");
            if (!receivedAt.equals(altChannelId) && !receivedAt.equals(activeChannelId)) {
                // Pull the profile pic
                try {
                    // Throws if helixRequest was never created; the catch below then keeps the
                    // default picture.
                    profilePic = this.helixRequest.getUserProfilePic(receivedAt).get();
                } catch (Exception e) {
                    // Keep the default profile pic
                }
            }
        }
        // Create the chat message
        ArrayList emoteModels = b_2.o(message.metaData().get("emotes"));
        // Handle timestamp
        if (this.chatSettings.showTimestamps) {
            // tmi-sent-ts is in milliseconds; dividing by 1000 drops the fraction. For example
            // 90000 ms is 90 seconds, which formats as "00:01" at a zero UTC offset.
            long sentTime = Long.parseLong(message.metaData().get("tmi-sent-ts"));
            ZoneId zone = ZoneId.systemDefault();
            // The offset is that of the system zone at the current moment, applied to the
            // message's time.
            ZoneOffset offset = zone.getRules().getOffset(LocalDateTime.now());
            LocalDateTime ldt = LocalDateTime.ofEpochSecond(sentTime / 1000, 0, offset);
            timestamp = ldt.format(DateTimeFormatter.ofPattern("HH:mm"));
        }

        // The custom username colour replaces the colour tag when enabled. The chat type chosen
        // here is one of the types the replay duplicate scan accepts.
        return new ChatMessage(context, chatSettings, altChannel ? emoteManagerAlt : emoteManagerActive, highlighted ? "twitchHighlightedChat" : "twitchChat", nickname, chatSettings.useCustomUsernameColor ? chatSettings.customUsernameColor : message.metaData().get("color"), message.metaData().get("badges"), emoteModels, SpannableString.valueOf(chatMessage), message.metaData().get("id"), exclusiveRole, message.name(), message.getUserId(), timestamp, profilePic, chatChannelId);
    }

    /**
     * Builds rows for highlighted, animated and gigantified-emote messages; they are always the
     * highlighted type and get no timestamp.
     */
    public ChatMessage generateHighlightedMessage(String chatMessage, TwitchMessage message) {
        String nickname = "";
        String chatTypeTag = "";

        // First handle the message & username as values are weird/off
        switch (message.metaData().get("msg-id")) {
            case "highlighted-message":
                chatTypeTag = MessageFormat.format(context.getString(R.string.chat_extra_highlighted_purple), message.metaData().get("display-name"));
                break;
            case "gigantified-emote-message":
                chatTypeTag = MessageFormat.format(context.getString(R.string.chat_extra_gigantified_emote_message), message.metaData().get("display-name"));
                break;
            case "animated-message":
                chatTypeTag = MessageFormat.format(context.getString(R.string.chat_extra_animated_highlighted), message.metaData().get("display-name"));
                break;
        }

        String displayName = message.metaData().get("display-name");
        if (displayName != null && !message.name().equals(displayName.toLowerCase())) {
            nickname = new StringBuilder().append(displayName).append("(").append(message.name()).append(")").toString();
        } else {
            nickname = message.metaData().get("display-name");
        }

        // Get the correct twitch channel id
        String chatChannelId = activeChannelId;
        boolean altChannel = false;
        if (!altChannelId.isEmpty() && message.metaData().get("room-id").equals(altChannelId)) {
            chatChannelId = altChannelId;
            altChannel = true;
        }

        // Create the chat message
        ArrayList emoteModels = b_2.o(message.metaData().get("emotes"));
        // Uses the channel's default profile picture; unlike standard messages, source-room-id is
        // not checked.
        return new ChatMessage(context, chatSettings, altChannel ? emoteManagerAlt : emoteManagerActive, "twitchHighlightedChat", nickname, chatSettings.useCustomUsernameColor ? chatSettings.customUsernameColor : message.metaData().get("color"), message.metaData().get("badges"), emoteModels, SpannableString.valueOf(chatMessage), message.metaData().get("id"), chatTypeTag, message.name(), message.getUserId(), "", altChannel ? altChannelProfilePic : activeChannelProfilePic, chatChannelId);
    }

    /**
     * Generated Twitch Subscription message
     *
     * @param chatMessage Optional chat message to be attached to the sub
     * @param message     TwitchMessage object containing irc metadata
     * @return ChatMessage object
     */
    public ChatMessage generateTwitchSubscriptionMessage(String chatMessage, TwitchMessage message) {
        String chatTypeTag = "";

        // Get the correct twitch channel id
        String chatChannelId = activeChannelId;
        boolean altChannel = false;
        if (!altChannelId.isEmpty() && message.metaData().get("room-id").equals(altChannelId)) {
            chatChannelId = altChannelId;
            altChannel = true;
        }

        // IRC tag values encode spaces as "\s", so "Foo\ssubscribed" becomes "Foo subscribed".
        if (message.metaData().containsKey("system-msg")) {
            chatTypeTag = message.metaData().get("system-msg");
            // Replace IRC escape codes
            chatTypeTag = chatTypeTag.replace("\\s", " ");
        }

        String nickname;
        String displayName = message.metaData().get("display-name");
        String login = message.metaData().get("login");
        // USERNOTICE carries the login in its own tag; the name is combined only when the two
        // differ beyond case.
        if (displayName != null && login != null && !displayName.equalsIgnoreCase(login.toLowerCase())) {
            nickname = displayName + "(" + login + ")";
        } else {
            nickname = message.metaData().get("display-name");
        }

        // Create the chat message
        ArrayList emoteModels = b_2.o(message.metaData().get("emotes"));
        // The sub text, which may be empty, is the message body, and the system message is the
        // label.
        return new ChatMessage(context, chatSettings, altChannel ? emoteManagerAlt : emoteManagerActive, "twitchHighlightedChat", nickname, chatSettings.useCustomUsernameColor ? chatSettings.customUsernameColor : message.metaData().get("color"), message.metaData().get("badges"), emoteModels, SpannableString.valueOf(chatMessage), message.metaData().get("id"), chatTypeTag, message.name(), message.getUserId(), "", altChannel ? altChannelProfilePic : activeChannelProfilePic, chatChannelId);
    }

    /**
     * Gift rows carry no nickname or body; all of the content is in the system-message label.
     */
    public ChatMessage generateTwitchGiftSubscriptionMessage(TwitchMessage message) {
        String systemMessage = "";
        if (message.metaData().containsKey("system-msg")) {
            systemMessage = message.metaData().get("system-msg");
            // Replace IRC escape codes
            systemMessage = systemMessage.replace("\\s", " ");
        }
        // Handle gift mass subscription notices
        if (message.metaData().containsKey("msg-param-gift-months")) {
            String tier = "prime";
            String subPlan = message.metaData().get("msg-param-sub-plan");
            // Plan codes map to tier numbers, "prime" stays as it is, and anything else becomes
            // empty; for example plan "2000" with 3 months gives "X gifted 3 months of Tier 2 to
            // Y".
            switch (subPlan) {
                case "1000":
                    tier = "1";
                    break;
                case "2000":
                    tier = "2";
                    break;
                case "3000":
                    tier = "3";
                    break;
                case "prime":
                    break;
                default:
                    tier = "";
                    break;
            }
            systemMessage = MessageFormat.format("{0} gifted {1} months of Tier {2} to {3}", message.metaData().get("display-name"), message.metaData().get("msg-param-gift-months"), tier, message.metaData().get("msg-param-recipient-display-name"));
        }
        String chatMessage = "";

        // Get the correct twitch channel id
        String chatChannelId = activeChannelId;
        boolean altChannel = false;
        if (!altChannelId.isEmpty() && message.metaData().get("room-id").equals(altChannelId)) {
            chatChannelId = altChannelId;
            altChannel = true;
        }

        // Create the chat message
        ArrayList emoteModels = b_2.o(message.metaData().get("emotes"));
        return new ChatMessage(context, chatSettings, altChannel ? emoteManagerAlt : emoteManagerActive, "twitchHighlightedChat", "", chatSettings.useCustomUsernameColor ? chatSettings.customUsernameColor : message.metaData().get("color"), message.metaData().get("badges"), emoteModels, SpannableString.valueOf(chatMessage), message.metaData().get("id"), systemMessage, message.name(), message.getUserId(), "", altChannel ? altChannelProfilePic : activeChannelProfilePic, chatChannelId);
    }

    /**
     * Generate Bits donations from Twitch
     *
     * @param chatMessage Optional message attached to the bits donation
     * @param message     TwitchMessage object containing irc metadata
     * @return ChatMessage object
     */
    public ChatMessage generateTwitchBitMessage(String chatMessage, TwitchMessage message) {
        String nickname = "";
        String chatTypeTag = "";
        String bitAmount = "";

        // Get the correct twitch channel id
        String chatChannelId = activeChannelId;
        boolean altChannel = false;
        if (!altChannelId.isEmpty() && message.metaData().get("room-id").equals(altChannelId)) {
            chatChannelId = altChannelId;
            altChannel = true;
        }

        // Handle bits data
        if (message.metaData().containsKey("bits")) {
            bitAmount = message.metaData().get("bits");
            // The label is the bits resource formatted with the display name and the bit count.
            chatTypeTag = MessageFormat.format(context.getString(R.string.chat_extra_bits), message.metaData().get("display-name"), bitAmount);
        }

        // Handle display name
        if (message.metaData().get("display-name") != null && !message.name().equals(message.metaData().get("display-name").toLowerCase())) {
            nickname = new StringBuilder().append(message.metaData().get("display-name")).append("(").append(message.name()).append(")").toString();
        } else {
            nickname = message.metaData().get("display-name");
        }

        // Create the chat message
        ArrayList emoteModels = b_2.o(message.metaData().get("emotes"));
        return new ChatMessage(context, chatSettings, altChannel ? emoteManagerAlt : emoteManagerActive, "twitchHighlightedChat", nickname, chatSettings.useCustomUsernameColor ? chatSettings.customUsernameColor : message.metaData().get("color"), message.metaData().get("badges"), emoteModels, SpannableString.valueOf(chatMessage), message.metaData().get("id"), chatTypeTag, message.name(), message.getUserId(), "", altChannel ? altChannelProfilePic : activeChannelProfilePic, chatChannelId);
    }

    /**
     * Generate Twitch Raid message via the USERNOTICE event
     *
     * @param message TwitchMessage object containing irc metadata
     * @return ChatMessage object
     */
    public ChatMessage generateTwitchRaidMessage(TwitchMessage message) {
        String chatMessage = "";
        String chatTypeTag = "";

        // Get the correct twitch channel id
        String chatChannelId = activeChannelId;
        boolean altChannel = false;
        if (!altChannelId.isEmpty() && message.metaData().get("room-id").equals(altChannelId)) {
            chatChannelId = altChannelId;
            altChannel = true;
        }

        if (message.metaData().containsKey("system-msg")) {
            chatTypeTag = message.metaData().get("system-msg");
            // Replace IRC escape codes
            chatTypeTag = chatTypeTag.replace("\\s", " ");
        }
        // Create the chat message
        ArrayList emoteModels = b_2.o(message.metaData().get("emotes"));
        return new ChatMessage(context, chatSettings, altChannel ? emoteManagerAlt : emoteManagerActive, "twitchHighlightedChat", "", chatSettings.useCustomUsernameColor ? chatSettings.customUsernameColor : message.metaData().get("color"), message.metaData().get("badges"), emoteModels, SpannableString.valueOf(chatMessage), message.metaData().get("id"), chatTypeTag, message.name(), message.getUserId(), "", altChannel ? altChannelProfilePic : activeChannelProfilePic, chatChannelId);
    }

    /**
     * Watch streak rows use the unescaped system message as the label and the viewer's optional
     * text as the body.
     */
    public ChatMessage generateStreakMessage(String chatMessage, TwitchMessage message) {
        String chatTypeTag = "";
        if (message.metaData().containsKey("system-msg")) {
            chatTypeTag = message.metaData().get("system-msg");
            // Replace IRC escape codes
            chatTypeTag = chatTypeTag.replace("\\s", " ");
        }

        // Get the correct twitch channel id
        String chatChannelId = activeChannelId;
        boolean altChannel = false;
        if (!altChannelId.isEmpty() && message.metaData().get("room-id").equals(altChannelId)) {
            chatChannelId = altChannelId;
            altChannel = true;
        }

        // Handle display name
        String displayName = message.metaData().get("display-name");
        String login = message.metaData().get("login");
        String nickname = "";
        if (displayName != null && login != null && !displayName.equalsIgnoreCase(login.toLowerCase())) {
            nickname = displayName + "(" + login + ")";
        } else {
            nickname = message.metaData().get("display-name");
        }
        // Create the chat message
        ArrayList emoteModels = b_2.o(message.metaData().get("emotes"));
        return new ChatMessage(context, chatSettings, altChannel ? emoteManagerAlt : emoteManagerActive, "twitchHighlightedChat", nickname, chatSettings.useCustomUsernameColor ? chatSettings.customUsernameColor : message.metaData().get("color"), message.metaData().get("badges"), emoteModels, SpannableString.valueOf(chatMessage), message.metaData().get("id"), chatTypeTag, message.name(), message.getUserId(), "", altChannel ? altChannelProfilePic : activeChannelProfilePic, chatChannelId);
    }

    /**
     * Always uses the active channel's emote cache and an empty profile picture; room-id only
     * decides the channel id.
     */
    public ChatMessage generateTwitchAnnouncement(String chatMessage, TwitchMessage message) {
        String chatTypeTag = "Announcement";

        String nickname = "";
        String displayName = message.metaData().get("display-name");
        String login = message.metaData().get("login");
        if (displayName != null && login != null && !displayName.equalsIgnoreCase(login.toLowerCase())) {
            nickname = displayName + "(" + login + ")";
        } else {
            nickname = message.metaData().get("display-name");
        }

        // Get the correct twitch channel id
        String chatChannelId = activeChannelId;
        if (!altChannelId.isEmpty() && message.metaData().get("room-id").equals(altChannelId)) {
            chatChannelId = altChannelId;
        }

        // Create the chat message
        ArrayList emoteModels = b_2.o(message.metaData().get("emotes"));
        return new ChatMessage(context, chatSettings, emoteManagerActive, "twitchHighlightedChat", nickname, chatSettings.useCustomUsernameColor ? chatSettings.customUsernameColor : message.metaData().get("color"), message.metaData().get("badges"), emoteModels, SpannableString.valueOf(chatMessage), message.metaData().get("id"), chatTypeTag, message.name(), message.getUserId(), "", "", chatChannelId);
    }

    /**
     * Builds a follow row without a colour tag, badges or emotes; the follow time stands in the
     * message id slot, and the broadcaster id is the channel id.
     */
    public ChatMessage generateFollowMessage(FollowEvent followEvent) {
        String nickname = followEvent.getUsername();
        String chatTypeTag = MessageFormat.format(context.getString(R.string.chat_extra_follow), nickname);
        String timestamp = "";

        ChatMessage message = new ChatMessage(context, chatSettings, emoteManagerActive, "twitchHighlightedChat", nickname, chatSettings.useCustomUsernameColor ? chatSettings.customUsernameColor : null, null, null, SpannableString.valueOf(""), followEvent.getFollowedAt(), chatTypeTag, followEvent.getUserLogin(), followEvent.getUserId(), timestamp, "", followEvent.getBroadcasterId());
        return message;
    }

    /**
     * Grants a tier reward when a live message consists of exactly the configured emote; Tier 2 is
     * checked first, so a message that matches both settings only gets Tier 2.
     */
    public void processTierReward(ChatMessage chatMessage, TwitchMessage message) {
        ChatMessage copy = chatMessage;
        // Compares the whole message text with the emote name, ignoring case.
        if (this.tier2Enabled && chatMessage.messageText.toString().equalsIgnoreCase(this.tier2Emote)) {
            // Get emote list of the message, if the whole thing is just an emote then it will be in the array/responds as 1
            String emotes = message.metaData().get("emotes");
            if (emotes != null) {
                // The emotes tag separates distinct emotes with "/", so "25:0-4" gives one entry
                // and "25:0-4/1902:6-10" gives two; only a single distinct emote qualifies.
                String[] emoteList = emotes.split("/");
                if (emoteList.length == 1) {
                    // Check if the reward has already been given to the user
                    if (!dbHelper.hasTierRedemption(copy.getUserId(), "Tier 2")) {
                        // The grant comes before the notification, both keyed by the sender's user
                        // id and the tier label.
                        FlowBuilder.giveTierReward(context, copy.getUserId(), "Tier 2");
                        FlowBuilder.notifyTierReward(context, copy.getUserId(), "Tier 2");
                    }
                }
            }
        } else if (this.tier3Enabled && chatMessage.messageText.toString().equalsIgnoreCase(this.tier3Emote)) {
            // Get emote list of the message, if the whole thing is just an emote then it will be in the array/responds as 1
            String emotes = message.metaData().get("emotes");
            if (emotes != null) {
                String[] emoteList = emotes.split("/");
                if (emoteList.length == 1) {
                    // Check if the reward has already been given to the user
                    if (!dbHelper.hasTierRedemption(copy.getUserId(), "Tier 3")) {
                        FlowBuilder.giveTierReward(context, copy.getUserId(), "Tier 3");
                        FlowBuilder.notifyTierReward(context, copy.getUserId(), "Tier 3");
                    }
                }
            }
        }
    }
}
