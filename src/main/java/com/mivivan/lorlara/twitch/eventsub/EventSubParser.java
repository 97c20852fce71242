/*
 * Turns EventSub payloads into effects in the chat. processModerateEvent maps each moderation
 * action to a localized notice built with MessageFormat, and for ban, timeout, clear and delete it
 * first posts an AutoModEvent on the default EventBus. The generate methods build ChatMessage rows
 * for held AutoMod messages, restricted suspicious-user messages, shoutouts and channel-point auto
 * redemptions. All four look up the user's chat colour through a HelixRequest built from the
 * access token, log any failure as a LogEvent and carry on with an empty colour.
 * processSuspiciousUserMessageEvent both builds a row and posts it.
 */
package com.mivivan.lorlara.twitch.eventsub;

import android.content.Context;
import android.support.v4.media.session.b_2;
import android.text.SpannableString;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.ChatSettings;
import com.mivivan.lorlara.twitch.eventsub.events.AutomodMessageEvent;
import com.mivivan.lorlara.twitch.eventsub.events.ChannelPointAutoRedemptionEvent;
import com.mivivan.lorlara.twitch.eventsub.events.ModerateEvent;
import com.mivivan.lorlara.twitch.eventsub.events.ShoutoutEvent;
import com.mivivan.lorlara.twitch.eventsub.events.SuspiciousUserMessageEvent;
import com.mivivan.lorlara.twitch.helix.HelixRequest;

import app.chat.ui.ChatMessage;
import app.chat.ui.EmoteCache;

import org.greenrobot.eventbus.EventBus;

import java.text.MessageFormat;
import java.util.ArrayList;

import events.LogEvent;
import events.AutoModEvent;

/**
 * Holds only static helpers and keeps no state, so every generate call makes its own Helix colour
 * lookup.
 */
public class EventSubParser {

    /**
     * Dispatches on the action string, and a null action throws NullPointerException from the
     * String switch. Each case reads only the nested payload that matches it, such as getBan for
     * ban or getSlow for slow.
     */
    public static void processModerateEvent(Context context, ModerateEvent moderateEvent) {
        switch(moderateEvent.getAction()) {
            // The AutoModEvent is posted before the notice is formatted, so listeners still get
            // the banned login if building the text throws.
            case "ban":
                EventBus.getDefault().post(new AutoModEvent("BANNED_USER", moderateEvent.getBan().getUserLogin()));
                // Resource texts are MessageFormat patterns: argument 0 is the moderator name and
                // argument 1 the target's display name, and a lone apostrophe in a resource must
                // be doubled or it starts a quoted section.
                b_2.m(MessageFormat.format(context.getString(R.string.ban_message), moderateEvent.getModeratorUsername(), moderateEvent.getBan().getUserName()));
                break;
            case "unban":
                b_2.m(MessageFormat.format(context.getString(R.string.unban_message), moderateEvent.getModeratorUsername(), moderateEvent.getUnban().getUserName()));
                break;
            case "timeout":
                EventBus.getDefault().post(new AutoModEvent("TIMED_OUT_USER", moderateEvent.getTimeout().getUserLogin()));
                // Argument 2 is the timeout duration, passed from the event unconverted.
                b_2.m(MessageFormat.format(context.getString(R.string.timeout_message), moderateEvent.getModeratorUsername(), moderateEvent.getTimeout().getUserName(), moderateEvent.getTimeout().getTimeoutDuration()));
                break;
            case "untimeout":
                b_2.m(MessageFormat.format(context.getString(R.string.untimeout_message), moderateEvent.getModeratorUsername(), moderateEvent.getUntimeout().getUserName()));
                break;
            case "clear":
                // The payload is an empty string because the action names no user.
                EventBus.getDefault().post(new AutoModEvent("CLEAR_MESSAGES", ""));
                b_2.m(MessageFormat.format(context.getString(R.string.clear_message), moderateEvent.getModeratorUsername()));
                break;
            case "delete":
                // Here the payload is the message id rather than a login, and the notice quotes
                // the deleted body.
                EventBus.getDefault().post(new AutoModEvent("DELETE_MESSAGE", moderateEvent.getDelete().getMessageId()));
                b_2.m(MessageFormat.format(context.getString(R.string.delete_message), moderateEvent.getModeratorUsername(), moderateEvent.getDelete().getMessageBody()));
                break;
            case "emoteonly":
                b_2.m(MessageFormat.format(context.getString(R.string.emoteonly_message), moderateEvent.getModeratorUsername()));
                break;
            case "emoteonlyoff":
                b_2.m(MessageFormat.format(context.getString(R.string.emoteonlyoff_message), moderateEvent.getModeratorUsername()));
                break;
            case "followers":
                // A duration above zero picks the minutes text, so 10 becomes argument 1 of
                // followers_minutes_message. A duration of 0 or less uses followers_message with
                // only the moderator name.
                if (moderateEvent.getFollowers().getFollowDurationMinutes() > 0) {
                    b_2.m(MessageFormat.format(context.getString(R.string.followers_minutes_message), moderateEvent.getModeratorUsername(), moderateEvent.getFollowers().getFollowDurationMinutes()));
                } else {
                    b_2.m(MessageFormat.format(context.getString(R.string.followers_message), moderateEvent.getModeratorUsername()));
                }
                break;
            case "followersoff":
                b_2.m(MessageFormat.format(context.getString(R.string.followersoff_message), moderateEvent.getModeratorUsername()));
                break;
            case "uniquechat":
                b_2.m(MessageFormat.format(context.getString(R.string.uniquechat_message), moderateEvent.getModeratorUsername()));
                break;
            case "uniquechatoff":
                b_2.m(MessageFormat.format(context.getString(R.string.uniquechatoff_message), moderateEvent.getModeratorUsername()));
                break;
            case "slow":
                b_2.m(MessageFormat.format(context.getString(R.string.slow_message), moderateEvent.getModeratorUsername(), moderateEvent.getSlow().getWaitTimeSeconds()));
                break;
            case "slowoff":
                b_2.m(MessageFormat.format(context.getString(R.string.slowoff_message), moderateEvent.getModeratorUsername()));
                break;
            case "subscribers":
                b_2.m(MessageFormat.format(context.getString(R.string.subscribers_message), moderateEvent.getModeratorUsername()));
                break;
            case "subscribersoff":
                b_2.m(MessageFormat.format(context.getString(R.string.subscribersoff_message), moderateEvent.getModeratorUsername()));
                break;
            case "vip":
                b_2.m(MessageFormat.format(context.getString(R.string.vip_message), moderateEvent.getModeratorUsername(), moderateEvent.getVip().getUserName()));
                break;
            case "unvip":
                b_2.m(MessageFormat.format(context.getString(R.string.unvip_message), moderateEvent.getModeratorUsername(), moderateEvent.getUnvip().getUserName()));
                break;
            case "mod":
                b_2.m(MessageFormat.format(context.getString(R.string.mod_message), moderateEvent.getModeratorUsername(), moderateEvent.getMod().getUserName()));
                break;
            case "unmod":
                b_2.m(MessageFormat.format(context.getString(R.string.unmod_message), moderateEvent.getModeratorUsername(), moderateEvent.getUnmod().getUserName()));
                break;
            // Recognized but ignored: nothing is posted or formatted, the same as for unlisted
            // actions in default.
            case "unraid":
                break;
            case "remove_blocked_term":
                // Terms are joined with a comma and a space, so [a, b] gives "a, b" and an empty
                // list gives "". The add case below formats its terms the same way.
                b_2.m(MessageFormat.format(context.getString(R.string.remove_blocked_term_message), moderateEvent.getModeratorUsername(), String.join(", ", moderateEvent.getAutomodTerms().getTerms())));
                break;
            case "add_blocked_term":
                b_2.m(MessageFormat.format(context.getString(R.string.add_blocked_term_message), moderateEvent.getModeratorUsername(), String.join(", ", moderateEvent.getAutomodTerms().getTerms())));
                break;
            default: {
                break;
            }
        }
    }

    /**
     * Only a low-trust status of exactly "restricted", matched case-sensitively, produces output,
     * and other statuses return silently. A null status throws NullPointerException from equals.
     */
    public static void processSuspiciousUserMessageEvent(SuspiciousUserMessageEvent suspiciousUserMessageEvent, Context context, String accessToken, ChatSettings chatSettings, EmoteCache emoteCache) {
        if (suspiciousUserMessageEvent.getLowTrustStatus().equals("restricted")) {
            ChatMessage chatMessage = generateTwitchRestrictedMessage(context, accessToken, chatSettings, emoteCache, suspiciousUserMessageEvent);
            // The AutoModEvent payload here is the built ChatMessage, whereas the moderation
            // events carry strings.
            EventBus.getDefault().post(new AutoModEvent("RECEIVE_MESSAGE", chatMessage));
        }
    }

    public static ChatMessage generateTwitchAutomodMessage(Context context, String accessToken, ChatSettings chatSettings, EmoteCache emoteCache, AutomodMessageEvent automodMessageEvent) {
        // Passes the raw text and its fragments through b_2.n and then b_2.o to get the holder
        // list.
        ArrayList automodHolders = b_2.o(b_2.n(automodMessageEvent.getMessage().getText(), automodMessageEvent.getMessage().getFragments()));

        String usernameColor = "";

        // The Helix lookup runs even when chatSettings.useCustomUsernameColor is set, because that
        // setting is checked only after the lookup finishes.
        try {
            HelixRequest newInstance = HelixRequest.createInstance(accessToken);
            usernameColor = newInstance.getUserColor(automodMessageEvent.getUserId()).get();
        } catch (Exception e) {
            // Any exception, whether from createInstance or from get(), is logged here, and the
            // row is still built with an empty colour.
            A2_2.d(e).post(new LogEvent("TWITCH", "LOG", MessageFormat.format("Automod message - Error processing automod: {0}", e.getMessage())));
        }

        // An enabled custom colour wins even if it is empty. Otherwise the looked-up colour is
        // used with no default, so it may be empty. The id comes from the event's own
        // getMessageId.
        return new ChatMessage(context,
                chatSettings,
                emoteCache,
                "twitchAutomodChat",
                automodMessageEvent.getUserName(),
                chatSettings.useCustomUsernameColor ? chatSettings.customUsernameColor : usernameColor,
                null,
                automodHolders,
                SpannableString.valueOf(automodMessageEvent.getMessage().getText()),
                automodMessageEvent.getMessageId(),
                context.getString(R.string.automod_message_header),
                automodMessageEvent.getUserLogin(),
                automodMessageEvent.getUserId(),
                "",
                "",
                automodMessageEvent.getBroadcasterId());
    }

    public static ChatMessage generateTwitchRestrictedMessage(Context context, String accessToken, ChatSettings chatSettings, EmoteCache emoteCache, SuspiciousUserMessageEvent suspiciousUserMessageEvent) {
        ArrayList restrictedHolders = b_2.o(b_2.n(suspiciousUserMessageEvent.getMessage().getText(), suspiciousUserMessageEvent.getMessage().getFragments()));

        String usernameColor = "";

        try {
            HelixRequest newInstance = HelixRequest.createInstance(accessToken);
            usernameColor = newInstance.getUserColor(suspiciousUserMessageEvent.getUserId()).get();
        } catch (Exception e) {
            A2_2.d(e).post(new LogEvent("TWITCH", "LOG", MessageFormat.format("Shoutout - Error processing shoutout: {0}", e.getMessage())));
        }

        // Unlike the AutoMod row, the id comes from the nested message,
        // getMessage().getMessageId(), and the header is restricted_message_header.
        return new ChatMessage(context,
                chatSettings,
                emoteCache,
                "twitchRestrictedChat",
                suspiciousUserMessageEvent.getUserName(),
                chatSettings.useCustomUsernameColor ? chatSettings.customUsernameColor : usernameColor,
                null,
                restrictedHolders,
                SpannableString.valueOf(suspiciousUserMessageEvent.getMessage().getText()),
                suspiciousUserMessageEvent.getMessage().getMessageId(),
                context.getString(R.string.restricted_message_header),
                suspiciousUserMessageEvent.getUserLogin(),
                suspiciousUserMessageEvent.getUserId(),
                "",
                "",
                suspiciousUserMessageEvent.getBroadcasterId());
    }

    /**
     * The visible text goes in the header slot (emoteonly_shoutout filled with the target's name),
     * while the body is empty and no holders are passed.
     */
    public static ChatMessage generateTwitchShoutout(Context context, String accessToken, ChatSettings chatSettings, EmoteCache emoteCache, ShoutoutEvent shoutoutEvent) {
        String emoteOnlyShoutout = MessageFormat.format(context.getString(R.string.emoteonly_shoutout), shoutoutEvent.getToBroadcasterUsername());
        String usernameColor = "";

        try {
            HelixRequest newInstance = HelixRequest.createInstance(accessToken);
            // The colour is looked up for the broadcaster who receives the shoutout.
            usernameColor = newInstance.getUserColor(shoutoutEvent.getToBroadcasterId()).get();
        } catch (Exception e) {
            A2_2.d(e).post(new LogEvent("TWITCH", "LOG", MessageFormat.format("Shoutout - Error processing shoutout: {0}", e.getMessage())));
        }

        // Custom colour settings are not consulted, and an empty or failed lookup both give
        // #145643. The id joins the target id and the start value as strings, so 123 and X give
        // 123X.
        return new ChatMessage(context,
                chatSettings,
                emoteCache,
                "twitchHighlightedChat",
                shoutoutEvent.getToBroadcasterUsername(),
                usernameColor.isEmpty() ? "#145643" : usernameColor,
                null,
                null,
                SpannableString.valueOf(""),
                shoutoutEvent.getToBroadcasterId() + shoutoutEvent.getStartedAt(),
                emoteOnlyShoutout,
                null,
                null,
                null,
                "",
                shoutoutEvent.getBroadcasterId());
    }

    /**
     * Builds a highlighted row whose header is first_chat_message filled with the redeeming user's
     * name.
     */
    public static ChatMessage generateTwitchChannelPointAutoRedemptionMessage(Context context, String accessToken, ChatSettings chatSettings, EmoteCache emoteCache, ChannelPointAutoRedemptionEvent channelPointAutoRedemptionEvent) {
        String firstChatMessage = MessageFormat.format(context.getString(R.string.first_chat_message), channelPointAutoRedemptionEvent.getUserName());
        String usernameColor = "";

        try {
            HelixRequest newInstance = HelixRequest.createInstance(accessToken);
            usernameColor = newInstance.getUserColor(channelPointAutoRedemptionEvent.getUserId()).get();
        } catch (Exception e) {
            A2_2.d(e).post(new LogEvent("TWITCH", "LOG", MessageFormat.format("Shoutout - Error processing shoutout: {0}", e.getMessage())));
        }

        // Uses the same colour fallback as the shoutout row. The id joins the user id and the
        // redemption time, so two redemptions by one user with the same reported time share an id.
        return new ChatMessage(context,
                chatSettings,
                emoteCache,
                "twitchHighlightedChat",
                channelPointAutoRedemptionEvent.getUserName(),
                usernameColor.isEmpty() ? "#145643" : usernameColor,
                null,
                null,
                SpannableString.valueOf(""),
                channelPointAutoRedemptionEvent.getUserId() + channelPointAutoRedemptionEvent.getRedeemedAt(),
                firstChatMessage,
                null,
                null,
                null,
                "",
                channelPointAutoRedemptionEvent.getBroadcasterId());
    }
}
