/*
 * Connects the app to Twitch EventSub over a websocket and turns its JSON frames into app events.
 * When the welcome frame arrives, the session id is used to request a fixed set of subscriptions
 * for the broadcaster, plus a smaller set for an optional second channel. Revocation frames are
 * logged. Notification frames are dispatched by subscription type, parsed into event classes with
 * Gson, and either posted on the default EventBus or handed to EventSubParser. Display toggles and
 * chat settings are read from SharedPreferences at construction and re-read on a reload event;
 * chat-side redemption messages from the bus are cached so a later redemption notification can
 * reuse their text, name and colour.
 */
package com.mivivan.lorlara.twitch.eventsub;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.media.session.b_2;
import android.text.SpannableString;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.data.ChatSettings;
import com.mivivan.lorlara.data.TwitchMessage;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubResponse;
import com.mivivan.lorlara.twitch.eventsub.events.AdBreakEvent;
import com.mivivan.lorlara.twitch.eventsub.events.AutomodMessageEvent;
import com.mivivan.lorlara.twitch.eventsub.events.ChannelPointAutoRedemptionEvent;
import com.mivivan.lorlara.twitch.eventsub.events.ChannelPointRedemptionEvent;
import com.mivivan.lorlara.twitch.eventsub.events.FollowEvent;
import com.mivivan.lorlara.twitch.eventsub.events.HypeTrainEvent;
import com.mivivan.lorlara.twitch.eventsub.events.ModerateEvent;
import com.mivivan.lorlara.twitch.eventsub.events.OfflineEvent;
import com.mivivan.lorlara.twitch.eventsub.events.OnlineEvent;
import com.mivivan.lorlara.twitch.eventsub.events.PollEvent;
import com.mivivan.lorlara.twitch.eventsub.events.PredictionEvent;
import com.mivivan.lorlara.twitch.eventsub.events.ShoutoutEvent;
import com.mivivan.lorlara.twitch.eventsub.events.SuspiciousUserMessageEvent;
import com.mivivan.lorlara.twitch.eventsub.events.SuspiciousUserUpdateEvent;
import com.mivivan.lorlara.twitch.eventsub.requests.AdBreakBeginRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.AutomodMessageHoldRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.AutomodMessageUpdateRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.ChannelPointAutoRedemptionRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.ChannelPointRedemptionRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.FollowRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.HypeTrainBeginRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.HypeTrainEndRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.HypeTrainProgressRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.ModerateRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.PollBeginRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.PollEndRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.PollProgressRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.PredictionBeginRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.PredictionEndRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.PredictionLockRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.PredictionProgressRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.ShoutoutCreateRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.StreamOfflineRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.StreamOnlineRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.SuspiciousUserMessageRequest;
import com.mivivan.lorlara.twitch.eventsub.requests.SuspiciousUserUpdateRequest;
import com.mivivan.lorlara.twitch.helix.HelixRequest;

import app.chat.ui.ChatMessage;
import app.chat.ui.EmoteCache;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Objects;

import events.AutoModEvent;
import events.EventMessage;
import events.LogEvent;

import okhttp3.Response;

import okio.ByteString;

import org.greenrobot.eventbus.ThreadMode;

import socket.SocketListener;

import settings.ChatSettingsLoader;

public class EventSubListener extends SocketListener {

    /**
     * Resolves string resources for the formatted status lines, and is passed to ChatMessage and
     * to the EventSubParser builders.
     */
    private final Context context;
    /**
     * The only source that loadSettings reads the toggles and ChatSettings from.
     */
    private final SharedPreferences sharedPreferences;
    private final EmoteCache emoteManager;
    /**
     * Passed to HelixRequest.createInstance for the subscription requests, and to EventSubParser
     * when it builds chat messages.
     */
    private final String token;
    /**
     * Every subscription request uses this id. Requests that take three arguments receive it in
     * both id slots.
     */
    private final String broadcasterId;
    /**
     * An empty string turns off the second-channel subscriptions. It must not be null, because the
     * welcome branch calls isEmpty on it.
     */
    private final String altChannelId;
    /**
     * Pending chat-side redemption messages, keyed by reward id followed by user name. The
     * AutoModEvent handler fills it, and generateTwitchChannelPointRedemption removes each entry
     * it uses. A newer message with the same key replaces the older one.
     */
    final HashMap<String, TwitchMessage> cpRedemptionList = new HashMap<>();
    /**
     * Display toggles, all set in loadSettings. When a toggle is false, onMessage drops the
     * matching notification before its event payload is parsed.
     */
    private boolean showFollows;
    private boolean showHypeTrain;
    private boolean showPoll;
    private boolean showPrediction;
    private boolean showRestricted;
    private boolean showShoutout;
    private boolean showChannelPointRedemptions;
    private boolean showAds;
    /**
     * Not final because loadSettings replaces it on every reload. Builders receive whichever
     * instance is current when a notification is handled.
     */
    private ChatSettings chatSettings;

    /**
     * Parses every text frame into EventSubResponse and dispatches on the metadata message type.
     * Any exception thrown while parsing or dispatching, including a NullPointerException from a
     * missing field, is caught at the end and reported. A single malformed frame therefore only
     * produces a log entry.
     */
    @Override
    public void onMessage(String text) {
        try {
            EventSubResponse eventSubResponse = (EventSubResponse) (new Gson()).fromJson(text, EventSubResponse.class);
            // Stays -1 for any message type other than the three handled here, so such frames
            // match no case below and are ignored.
            byte messageTypeIndex = -1;
            // Each branch first narrows by hashCode and then confirms with equals, because
            // different strings can share a hash. A type with a matching hash but different text
            // keeps index -1.
            switch(eventSubResponse.getMetaData().getMessageType().hashCode()) {
                case -1663643975:
                    if (eventSubResponse.getMetaData().getMessageType().equals("session_welcome")) {
                        messageTypeIndex = 0;
                    }
                    break;
                case -942699618:
                    if (eventSubResponse.getMetaData().getMessageType().equals("revocation")) {
                        messageTypeIndex = 1;
                    }
                    break;
                case 595233003:
                    if (eventSubResponse.getMetaData().getMessageType().equals("notification")) {
                        messageTypeIndex = 2;
                    }
            }

            switch(messageTypeIndex) {
                case 0:
                    // Every subscription is bound to this session id, so the requests can only be
                    // made after the welcome frame has supplied it.
                    String sessionId = eventSubResponse.getPayload().getSession().getId();
                    // A single HelixRequest carries all requests for this session, each sent as a
                    // separate call. The broadcaster gets 22 subscriptions here, and the alternate
                    // channel adds 7 more below.
                    HelixRequest helixRequest = HelixRequest.createInstance(this.token);
                    helixRequest.requestEventSubSubscription(new AdBreakBeginRequest(sessionId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new StreamOnlineRequest(sessionId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new StreamOfflineRequest(sessionId, this.broadcasterId));
                    // For the requests that take three arguments, broadcasterId fills both the
                    // second and third slots.
                    helixRequest.requestEventSubSubscription(new FollowRequest(sessionId, this.broadcasterId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new ShoutoutCreateRequest(sessionId, this.broadcasterId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new HypeTrainBeginRequest(sessionId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new HypeTrainProgressRequest(sessionId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new HypeTrainEndRequest(sessionId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new PollBeginRequest(sessionId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new PollProgressRequest(sessionId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new PollEndRequest(sessionId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new PredictionBeginRequest(sessionId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new PredictionProgressRequest(sessionId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new PredictionLockRequest(sessionId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new PredictionEndRequest(sessionId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new ModerateRequest(sessionId, this.broadcasterId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new SuspiciousUserMessageRequest(sessionId, this.broadcasterId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new SuspiciousUserUpdateRequest(sessionId, this.broadcasterId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new ChannelPointRedemptionRequest(sessionId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new ChannelPointAutoRedemptionRequest(sessionId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new AutomodMessageHoldRequest(sessionId, this.broadcasterId, this.broadcasterId));
                    helixRequest.requestEventSubSubscription(new AutomodMessageUpdateRequest(sessionId, this.broadcasterId, this.broadcasterId));
                    // Only the seven two-id types are repeated for the second channel.
                    // altChannelId goes in the second slot and broadcasterId stays in the third.
                    // For example, a non-empty alt id adds seven requests, for 29 in total.
                    if (!this.altChannelId.isEmpty()) {
                        helixRequest.requestEventSubSubscription(new FollowRequest(sessionId, this.altChannelId, this.broadcasterId));
                        helixRequest.requestEventSubSubscription(new ShoutoutCreateRequest(sessionId, this.altChannelId, this.broadcasterId));
                        helixRequest.requestEventSubSubscription(new ModerateRequest(sessionId, this.altChannelId, this.broadcasterId));
                        helixRequest.requestEventSubSubscription(new SuspiciousUserMessageRequest(sessionId, this.altChannelId, this.broadcasterId));
                        helixRequest.requestEventSubSubscription(new SuspiciousUserUpdateRequest(sessionId, this.altChannelId, this.broadcasterId));
                        helixRequest.requestEventSubSubscription(new AutomodMessageHoldRequest(sessionId, this.altChannelId, this.broadcasterId));
                        helixRequest.requestEventSubSubscription(new AutomodMessageUpdateRequest(sessionId, this.altChannelId, this.broadcasterId));
                    }
                    break;
                case 1:
                    // Logs the revoked subscription's type as {0} and its status as {1}. Nothing
                    // is re-subscribed here.
                    EventBus.getDefault().post(new LogEvent("TWITCH", "LOG", MessageFormat.format("EventSub revoked subscription {0}. Reason: {1}", eventSubResponse.getPayload().getSubscription().getType(), eventSubResponse.getPayload().getSubscription().getStatus())));
                    break;
                case 2:
                    // The event payload is parsed separately, into the class that matches the
                    // subscription type.
                    Gson jsonParser = new Gson();
                    // Unknown subscription types reach default and are ignored. A null type throws
                    // inside the switch, and the outer catch logs it.
                    switch(eventSubResponse.getMetaData().getSubscriptionType()) {
                        case "channel.ad_break.begin":
                            // The toggle is checked before deserializing, so disabled ad breaks
                            // cost no parsing.
                            if (this.showAds) {
                                AdBreakEvent adBreakEvent = (AdBreakEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), AdBreakEvent.class);
                                // Uses the raw subscription type string itself as the AutoModEvent
                                // type. Most other events are mapped to their own type names.
                                EventBus.getDefault().post(new AutoModEvent("channel.ad_break.begin", adBreakEvent));
                            }
                            break;
                        case "stream.online":
                            // Going online or offline is not behind any toggle. The broadcaster
                            // username fills {0} of the resource string.
                            OnlineEvent onlineEvent = (OnlineEvent)jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), OnlineEvent.class);
                            b_2.m(MessageFormat.format(this.context.getString(2131952532), onlineEvent.getBroadcasterUsername()));
                            break;
                        case "stream.offline":
                            OfflineEvent offlineEvent = (OfflineEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), OfflineEvent.class);
                            // Same handling as going online, but with a different string resource.
                            b_2.m(MessageFormat.format(this.context.getString(2131952531), offlineEvent.getBroadcasterUsername()));
                            break;
                        case "channel.follow":
                            if (this.showFollows) {
                                // Follows are the only type whose toggle defaults to off in
                                // loadSettings, so they are hidden unless the preference is set.
                                FollowEvent followEvent = (FollowEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), FollowEvent.class);
                                EventBus.getDefault().post(new AutoModEvent("TWITCH_FOLLOW", followEvent));
                            }
                            break;
                        case "channel.shoutout.create":
                            if (this.showShoutout) {
                                ShoutoutEvent shoutoutEvent = (ShoutoutEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), ShoutoutEvent.class);
                                // Shoutouts are built into a full ChatMessage and posted as
                                // RECEIVE_MESSAGE, so they reach the same path as ordinary chat
                                // lines.
                                ChatMessage twitchShoutout = EventSubParser.generateTwitchShoutout(this.context, this.token, this.chatSettings, this.emoteManager, shoutoutEvent);
                                EventBus.getDefault().post(new AutoModEvent("RECEIVE_MESSAGE", twitchShoutout));
                            }
                            break;
                        case "channel.hype_train.begin":
                            if (this.showHypeTrain) {
                                // All three hype-train types parse into the same HypeTrainEvent
                                // class and differ only in the posted type string. Polls and
                                // predictions follow the same pattern below.
                                HypeTrainEvent hypeTrainEvent = (HypeTrainEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), HypeTrainEvent.class);
                                EventBus.getDefault().post(new AutoModEvent("HYPETRAIN_START", hypeTrainEvent));
                            }
                            break;
                        case "channel.hype_train.progress":
                            if (this.showHypeTrain) {
                                HypeTrainEvent hypeTrainEvent = (HypeTrainEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), HypeTrainEvent.class);
                                EventBus.getDefault().post(new AutoModEvent("HYPETRAIN_UPDATE", hypeTrainEvent));
                            }
                            break;
                        case "channel.hype_train.end":
                            if (this.showHypeTrain) {
                                HypeTrainEvent hypeTrainEvent = (HypeTrainEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), HypeTrainEvent.class);
                                EventBus.getDefault().post(new AutoModEvent("HYPETRAIN_END", hypeTrainEvent));
                            }
                            break;
                        case "channel.poll.begin":
                            if (this.showPoll) {
                                // Begin, progress and end all share PollEvent and map to
                                // POLL_START, POLL_UPDATE and POLL_COMPLETE.
                                PollEvent pollEvent = (PollEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), PollEvent.class);
                                EventBus.getDefault().post(new AutoModEvent("POLL_START", pollEvent));
                            }
                            break;
                        case "channel.poll.progress":
                            if (this.showPoll) {
                                PollEvent pollEvent = (PollEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), PollEvent.class);
                                EventBus.getDefault().post(new AutoModEvent("POLL_UPDATE", pollEvent));
                            }
                            break;
                        case "channel.poll.end":
                            if (this.showPoll) {
                                PollEvent pollEvent = (PollEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), PollEvent.class);
                                EventBus.getDefault().post(new AutoModEvent("POLL_COMPLETE", pollEvent));
                            }
                            break;
                        case "channel.prediction.begin":
                            if (this.showPrediction) {
                                // Predictions have four stages, including lock, and all of them
                                // are gated by the single showPrediction toggle.
                                PredictionEvent predictionEvent = (PredictionEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), PredictionEvent.class);
                                EventBus.getDefault().post(new AutoModEvent("PREDICTION_START", predictionEvent));
                            }
                            break;
                        case "channel.prediction.progress":
                            if (this.showPrediction) {
                                PredictionEvent predictionEvent = (PredictionEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), PredictionEvent.class);
                                EventBus.getDefault().post(new AutoModEvent("PREDICTION_UPDATE", predictionEvent));
                            }
                            break;
                        case "channel.prediction.lock":
                            if (this.showPrediction) {
                                PredictionEvent predictionEvent = (PredictionEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), PredictionEvent.class);
                                EventBus.getDefault().post(new AutoModEvent("PREDICTION_LOCK", predictionEvent));
                            }
                            break;
                        case "channel.prediction.end":
                            if (this.showPrediction) {
                                PredictionEvent predictionEvent = (PredictionEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), PredictionEvent.class);
                                EventBus.getDefault().post(new AutoModEvent("PREDICTION_END", predictionEvent));
                            }
                            break;
                        case "channel.moderate":
                            // Moderation actions have no toggle. Each one is parsed and passed to
                            // EventSubParser, which handles the rest.
                            ModerateEvent moderateEvent = (ModerateEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), ModerateEvent.class);
                            EventSubParser.processModerateEvent(this.context, moderateEvent);
                            break;
                        case "channel.suspicious_user.message":
                            // Held behind showRestricted. The parser receives the same context,
                            // token, settings and emote cache as the chat builders.
                            if (this.showRestricted) {
                                SuspiciousUserMessageEvent suspiciousUserMessageEvent = (SuspiciousUserMessageEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), SuspiciousUserMessageEvent.class);
                                EventSubParser.processSuspiciousUserMessageEvent(suspiciousUserMessageEvent, this.context, this.token, this.chatSettings, this.emoteManager);
                            }
                            break;
                        case "channel.suspicious_user.update":
                            // Status updates are always parsed, whatever the value of
                            // showRestricted.
                            SuspiciousUserUpdateEvent suspiciousUserUpdateEvent = (SuspiciousUserUpdateEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), SuspiciousUserUpdateEvent.class);
                            // Maps the status to an index: active_monitoring gives 0, restricted
                            // gives 1 and no_treatment gives 2. Any other status stays -1 and
                            // produces no output. A null status throws, and the outer catch logs
                            // it.
                            byte statusIndex = -1;
                            switch(suspiciousUserUpdateEvent.getLowTrustStatus().hashCode()) {
                                case -2131164294:
                                    if (suspiciousUserUpdateEvent.getLowTrustStatus().equals("no_treatment")) {
                                        statusIndex = 2;
                                    }
                                    break;
                                case -1297282981:
                                    if (suspiciousUserUpdateEvent.getLowTrustStatus().equals("restricted")) {
                                        statusIndex = 1;
                                    }
                                    break;
                                case -806880479:
                                    if (suspiciousUserUpdateEvent.getLowTrustStatus().equals("active_monitoring")) {
                                        statusIndex = 0;
                                    }
                            }

                            switch(statusIndex) {
                                case 0:
                                    // Each status uses its own string resource, with the
                                    // moderator's name as {0} and the affected user's name as {1}.
                                    b_2.m(MessageFormat.format(this.context.getString(2131952463), suspiciousUserUpdateEvent.getModeratorUsername(), suspiciousUserUpdateEvent.getUserName()));
                                    break;
                                case 1:
                                    b_2.m(MessageFormat.format(this.context.getString(2131952464), suspiciousUserUpdateEvent.getModeratorUsername(), suspiciousUserUpdateEvent.getUserName()));
                                    break;
                                case 2:
                                    b_2.m(MessageFormat.format(this.context.getString(2131952523), suspiciousUserUpdateEvent.getModeratorUsername(), suspiciousUserUpdateEvent.getUserName()));
                            }
                            break;
                        case "channel.channel_points_custom_reward_redemption.add":
                            if (this.showChannelPointRedemptions) {
                                ChannelPointRedemptionEvent channelPointRedemptionEvent = (ChannelPointRedemptionEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), ChannelPointRedemptionEvent.class);
                                // Redemptions without an id are dropped entirely, and no
                                // EventMessage is posted for them.
                                if (channelPointRedemptionEvent.getId() != null) {
                                    // Goes through this class's own builder so that a cached
                                    // chat-side message can supply the text.
                                    ChatMessage chatMessage = this.generateTwitchChannelPointRedemption(channelPointRedemptionEvent);
                                    EventBus.getDefault().post(new AutoModEvent("RECEIVE_MESSAGE", chatMessage));
                                }
                            }
                            break;
                        case "channel.channel_points_automatic_reward_redemption.add":
                            if (this.showChannelPointRedemptions) {
                                ChannelPointAutoRedemptionEvent autoRedemptionEvent = (ChannelPointAutoRedemptionEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), ChannelPointAutoRedemptionEvent.class);
                                // Only automatic rewards of type celebration are shown, and other
                                // automatic rewards are skipped. A missing reward or type throws,
                                // and the outer catch logs it.
                                if (autoRedemptionEvent.getReward().getType().equals("celebration")) {
                                    ChatMessage chatMessage = EventSubParser.generateTwitchChannelPointAutoRedemptionMessage(this.context, this.token, this.chatSettings, this.emoteManager, autoRedemptionEvent);
                                    EventBus.getDefault().post(new AutoModEvent("RECEIVE_MESSAGE", chatMessage));
                                }
                            }
                            break;
                        case "automod.message.hold":
                            AutomodMessageEvent automodMessageEvent = (AutomodMessageEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), AutomodMessageEvent.class);
                            // Held AutoMod messages have no toggle. They are always posted as chat
                            // messages.
                            ChatMessage chatMessage = EventSubParser.generateTwitchAutomodMessage(this.context, this.token, this.chatSettings, this.emoteManager, automodMessageEvent);
                            EventBus.getDefault().post(new AutoModEvent("RECEIVE_MESSAGE", chatMessage));
                            break;
                        case "automod.message.update":
                            AutomodMessageEvent event = (AutomodMessageEvent) jsonParser.fromJson(eventSubResponse.getPayload().getEvent(), AutomodMessageEvent.class);
                            // Only approved and denied are acted on, and both carry just the
                            // message id. Any other status is ignored.
                            if (event.getStatus().equals("approved")) {
                                EventBus.getDefault().post(new AutoModEvent(" AUTOMOD_APPROVE", event.getMessageId()));
                            } else if (event.getStatus().equals("denied")) {
                                EventBus.getDefault().post(new AutoModEvent(" AUTOMOD_DENY", event.getMessageId()));
                            }
                            break;
                        default:
                            break;
                    }
            }
        } catch (Exception e) {
            // The final handler for every failure in this method. It reports the exception message
            // in the same style as the other log events.
            A2_2.d(e).post(new LogEvent("TWITCH", "LOG", MessageFormat.format("Issue parsing eventsub: {0}", e.getMessage())));
        }

    }

    /**
     * Runs on the main thread. After either reload event, the new toggles and ChatSettings apply
     * to every notification handled from then on. A null type throws.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )    public void onMessageEvent(LogEvent chatMessage) {
        if (chatMessage.type.equals("RELOAD_SETTINGS") || chatMessage.type.equals("RELOAD_LIGHTMODE")) {
            this.loadSettings();
        }

    }

    /**
     * Caches chat-side redemption messages until the matching EventSub redemption arrives. For
     * example, custom-reward-id "r1" with name "viewer" is stored under "r1viewer". The data must
     * be a TwitchMessage, or the cast throws.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )    public void onMessageEvent(AutoModEvent chatMessage) {
        if (chatMessage.type.equals("CHANNEL_POINT_REDEMPTION")) {
            TwitchMessage twitchMessage = (TwitchMessage)chatMessage.data;
            String uniqueKey = (String)twitchMessage.metaData().get("custom-reward-id") + twitchMessage.name();
            this.cpRedemptionList.put(uniqueKey, twitchMessage);
        }

    }

    /**
     * Binary frames are passed to the base class unchanged. No EventSub handling applies to them.
     */
    @Override
    public void onMessage(ByteString bytes) {
        super.onMessage(bytes);
    }

    /**
     * Registers on the bus and then calls loadSettings. That way the toggles and chatSettings are
     * set before any frame or reload event can be handled.
     */
    public EventSubListener(Context context, SharedPreferences sharedPreferences, EmoteCache emoteCache, String token, String broadcasterId, String altChannelId) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        this.emoteManager = emoteCache;
        this.token = token;
        this.broadcasterId = broadcasterId;
        this.altChannelId = altChannelId;
        EventBus eventBus = EventBus.getDefault();
        eventBus.register(this);
        this.loadSettings();
    }

    /**
     * The defaults apply when a key is absent. With empty preferences, follows are hidden and ads,
     * shoutouts, hype trains, polls, predictions, redemptions and restricted messages are all
     * shown.
     */
    private void loadSettings() {
        this.showAds = this.sharedPreferences.getBoolean("CHAT_SHOW_ADS", true);
        this.showFollows = this.sharedPreferences.getBoolean("CHAT_SHOW_FOLLOW", false);
        this.showShoutout = this.sharedPreferences.getBoolean("CHAT_SHOW_SHOUTOUT", true);
        this.showHypeTrain = this.sharedPreferences.getBoolean("CHAT_SHOW_HYPETRAIN", true);
        this.showPoll = this.sharedPreferences.getBoolean("CHAT_SHOW_POLLS", true);
        this.showPrediction = this.sharedPreferences.getBoolean("CHAT_SHOW_PREDICTIONS", true);
        this.showChannelPointRedemptions = this.sharedPreferences.getBoolean("CHAT_SHOW_CHANNEL_POINT", true);
        this.showRestricted = this.sharedPreferences.getBoolean("CHAT_SHOW_RESTRICTED", true);
        this.chatSettings = ChatSettingsLoader.load(this.sharedPreferences);
    }

    /**
     * Builds a highlighted chat line for a custom-reward redemption. On a cache hit, it uses the
     * chat message that carried the redemption, including its text, badges, colour and id.
     * Otherwise it falls back to the event's own fields. Either way, it first posts the raw event
     * as an EventMessage.
     */
    public ChatMessage generateTwitchChannelPointRedemption(ChannelPointRedemptionEvent redemptionEvent) {
        // Formats the resource with the redeeming user's name as {0} and the reward title as {1}.
        // Both branches pass this text to ChatMessage.
        String sanitizedReason = MessageFormat.format(this.context.getString(2131952520), redemptionEvent.getUserName(), redemptionEvent.getReward().getTitle());
        // Must equal the key built in the AutoModEvent handler for the lookup to hit. For example,
        // reward id "r1" and login "viewer" give "r1viewer".
        String uniqueKey = redemptionEvent.getReward().getId() + redemptionEvent.getUserLogin();
        EventBus eventBus = EventBus.getDefault();
        EventMessage eventMessage = new EventMessage(redemptionEvent);
        // Posted before the cache lookup, so every redemption that reaches here produces an
        // EventMessage whichever branch runs.
        eventBus.post(eventMessage);
        String message;
        if (this.cpRedemptionList.containsKey(uniqueKey)) {
            TwitchMessage redemptionMessage = this.cpRedemptionList.get(uniqueKey);
            // Removing the entry means each cached chat message serves at most one redemption. A
            // repeat of the same redemption falls back to the event's fields.
            this.cpRedemptionList.remove(uniqueKey);
            Objects.requireNonNull(redemptionMessage);
            // The second parameter is taken as the message body. If it is absent, the exception
            // propagates to the catch in onMessage.
            message = (String)redemptionMessage.parameters().get(1);
            String displayName = (String)redemptionMessage.metaData().get("display-name");
            String username;
            // Shows the display name alone when its lowercase form equals the name, and otherwise
            // shows it with the name appended in parentheses. For example, "Kiri" with name "kiri"
            // gives "Kiri", while "Kiri2" with "kiri" gives "Kiri2(kiri)". A null display name
            // leaves username null.
            if (displayName != null && !redemptionMessage.name().equals(displayName.toLowerCase())) {
                username = displayName + "(" + redemptionMessage.name() + ")";
            } else {
                username = (String)redemptionMessage.metaData().get("display-name");
            }

            String usernameColor;
            // A custom colour from the settings takes precedence over the colour carried by the
            // chat message.
            if (this.chatSettings.useCustomUsernameColor) {
                usernameColor = this.chatSettings.customUsernameColor;
            } else {
                usernameColor = (String)redemptionMessage.metaData().get("color");
            }

            // Uses the cached message's badges, id, name and user id, so the line looks like the
            // original chat message.
            return new ChatMessage(this.context, this.chatSettings, this.emoteManager, "twitchHighlightedChat", username, usernameColor, (String)redemptionMessage.metaData().get("badges"), (java.util.ArrayList) null, SpannableString.valueOf(message), (String)redemptionMessage.metaData().get("id"), sanitizedReason, redemptionMessage.name(), redemptionMessage.getUserId(), "", "", redemptionEvent.getBroadcasterId());
        } else {
            // Without a cached message, the user's input becomes the body, or an empty string if
            // the reward took none.
            message = "";
            if (redemptionEvent.getUserInput() != null) {
                message = redemptionEvent.getUserInput();
            }

            String collision_indicator = "";
            String userDisplayName = redemptionEvent.getUserName();
            String userLogin = redemptionEvent.getUserLogin();
            String username;
            // Same naming rule as the cached branch, but compared case-insensitively, so "Kiri"
            // with login "kiri" gives just "Kiri". If either value is null, the user name is used
            // on its own.
            if (userDisplayName != null && userLogin != null && !userDisplayName.equalsIgnoreCase(userLogin.toLowerCase())) {
                username = userDisplayName + "(" + userLogin + ")";
            } else {
                username = redemptionEvent.getUserName();
            }

            // With no chat-side data, the line uses the fixed colour #145643, no badges, null user
            // fields and the event's own id.
            return new ChatMessage(this.context, this.chatSettings, this.emoteManager, "twitchHighlightedChat", username, "#145643", (String)null, (java.util.ArrayList) null, SpannableString.valueOf(message), redemptionEvent.getId(), sanitizedReason, (String)null, (String)null, (String)null, collision_indicator, redemptionEvent.getBroadcasterId());
        }
    }

    @Override
    public void onClosed(int code, String reason) {
        super.onClosed(code, reason);
        // Logs the close reason after the base class has handled the close.
        EventBus.getDefault().post(new LogEvent("TWITCH", "LOG", MessageFormat.format("EventSub connection closed. Reason: {0}", reason)));
    }

    @Override
    public void onClosing(int code, String reason) {
        // Only passes through to the base class.
        super.onClosing(code, reason);
    }

    @Override
    public void onFailure(Throwable t, Response response) {
        super.onFailure(t, response);
        // Logs the throwable's message after the base class has handled the failure.
        EventBus.getDefault().post(new LogEvent("TWITCH", "LOG", MessageFormat.format("EventSub connection failed. Reason: {0}", t.getMessage())));
    }

    @Override
    public void onOpen(Response response) {
        // Unlike the other lifecycle overrides, this one does not call super. It reports the
        // opening with the same TWITCH and LOG fields that the close and failure log events use.
        A2_2.s("TWITCH", "LOG", "EventSub connection opened.", EventBus.getDefault());
    }
}
