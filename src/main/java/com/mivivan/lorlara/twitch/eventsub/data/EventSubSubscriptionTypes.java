/*
 * Constant table of EventSub subscription type names, each paired with a version string whose
 * constant has the same name plus _VERSION. Nothing here is computed, so each value must match the
 * service's dotted type name exactly.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

public class EventSubSubscriptionTypes {
    /**
     * Entries are ordered by constant name, so a type and its version are usually adjacent but not
     * always, as with CHANNEL_CHAT_CLEAR and CHANNEL_SUBSCRIBE.
     */
    public static final String AUTOMOD_MESSAGE_HOLD = "automod.message.hold";
    public static final String AUTOMOD_MESSAGE_HOLD_VERSION = "1";
    public static final String AUTOMOD_MESSAGE_UPDATE = "automod.message.update";
    public static final String AUTOMOD_MESSAGE_UPDATE_VERSION = "1";
    /**
     * The value's middle segment is ad_break, not ad, so search by value when tracing this type.
     */
    public static final String CHANNEL_AD_BEGIN = "channel.ad_break.begin";
    public static final String CHANNEL_AD_BEGIN_VERSION = "1";
    /**
     * CHANNEL_CHAT_BAN and CHANNEL_CHAT_UNBAN map to channel.ban and channel.unban, with no chat
     * segment, unlike the other CHANNEL_CHAT values.
     */
    public static final String CHANNEL_CHAT_BAN = "channel.ban";
    public static final String CHANNEL_CHAT_BAN_VERSION = "1";
    /**
     * Its version constant, CHANNEL_CHAT_CLEAR_VERSION, is declared after the clear_user_messages
     * pair rather than next to it.
     */
    public static final String CHANNEL_CHAT_CLEAR = "channel.chat.clear";
    public static final String CHANNEL_CHAT_CLEAR_USER= "channel.chat.clear_user_messages";
    public static final String CHANNEL_CHAT_CLEAR_USER_VERSION = "1";
    public static final String CHANNEL_CHAT_CLEAR_VERSION = "1";
    public static final String CHANNEL_CHAT_DELETE_MESSAGE = "channel.chat.message_delete";
    public static final String CHANNEL_CHAT_DELETE_MESSAGE_VERSION = "1";
    public static final String CHANNEL_CHAT_UNBAN = "channel.unban";
    public static final String CHANNEL_CHAT_UNBAN_VERSION = "1";
    public static final String CHANNEL_CHEER = "channel.cheer";
    public static final String CHANNEL_CHEER_VERSION = "1";
    public static final String CHANNEL_FOLLOW = "channel.follow";
    /**
     * Follow is the only type in this table at version 2; every other version constant is 1.
     */
    public static final String CHANNEL_FOLLOW_VERSION = "2";
    public static final String CHANNEL_MOD_ADD = "channel.moderator.add";
    public static final String CHANNEL_MOD_ADD_VERSION = "1";
    public static final String CHANNEL_MOD_REMOVE = "channel.moderator.remove";
    public static final String CHANNEL_MOD_REMOVE_VERSION = "1";
    /**
     * The automatic and custom reward types both end in redemption.add and differ only in the
     * automatic_reward versus custom_reward segment.
     */
    public static final String CHANNEL_POINT_AUTO_REDEMPTION = "channel.channel_points_automatic_reward_redemption.add";
    public static final String CHANNEL_POINT_AUTO_REDEMPTION_VERSION = "1";
    public static final String CHANNEL_POINT_REDEMPTION = "channel.channel_points_custom_reward_redemption.add";
    public static final String CHANNEL_POINT_REDEMPTION_VERSION = "1";
    public static final String CHANNEL_RAID = "channel.raid";
    public static final String CHANNEL_RAID_VERSION = "1";
    public static final String CHANNEL_SHOUTOUT_CREATE = "channel.shoutout.create";
    public static final String CHANNEL_SHOUTOUT_CREATE_VERSION = "1";
    public static final String CHANNEL_SHOUTOUT_RECEIVE = "channel.shoutout.receive";
    public static final String CHANNEL_SHOUTOUT_RECEIVE_VERSION = "1";
    /**
     * CHANNEL_SUBSCRIBE_VERSION is declared after the gift and resub pairs, and RESUB maps to
     * channel.subscription.message, not a resub-named type.
     */
    public static final String CHANNEL_SUBSCRIBE = "channel.subscribe";
    public static final String CHANNEL_SUBSCRIBE_GIFT = "channel.subscription.gift";
    public static final String CHANNEL_SUBSCRIBE_GIFT_VERSION = "1";
    public static final String CHANNEL_SUBSCRIBE_RESUB = "channel.subscription.message";
    public static final String CHANNEL_SUBSCRIBE_RESUB_VERSION = "1";
    public static final String CHANNEL_SUBSCRIBE_VERSION = "1";
    /**
     * Hype train, poll and prediction events each split into separate begin, progress and end
     * types; predictions add a lock type.
     */
    public static final String HYPE_TRAIN_BEGIN = "channel.hype_train.begin";
    public static final String HYPE_TRAIN_BEGIN_VERSION = "1";
    public static final String HYPE_TRAIN_END = "channel.hype_train.end";
    public static final String HYPE_TRAIN_END_VERSION = "1";
    public static final String HYPE_TRAIN_PROGRESS = "channel.hype_train.progress";
    public static final String HYPE_TRAIN_PROGRESS_VERSION = "1";
    public static final String MODERATE = "channel.moderate";
    public static final String MODERATE_VERSION = "1";
    public static final String POLL_BEGIN = "channel.poll.begin";
    public static final String POLL_BEGIN_VERSION = "1";
    public static final String POLL_END = "channel.poll.end";
    public static final String POLL_END_VERSION = "1";
    public static final String POLL_PROGRESS = "channel.poll.progress";
    public static final String POLL_PROGRESS_VERSION = "1";
    public static final String PREDICTION_BEGIN = "channel.prediction.begin";
    public static final String PREDICTION_BEGIN_VERSION = "1";
    public static final String PREDICTION_END = "channel.prediction.end";
    public static final String PREDICTION_END_VERSION = "1";
    public static final String PREDICTION_LOCK = "channel.prediction.lock";
    public static final String PREDICTION_LOCK_VERSION = "1";
    public static final String PREDICTION_PROGRESS = "channel.prediction.progress";
    public static final String PREDICTION_PROGRESS_VERSION = "1";
    /**
     * STREAM_END and STREAM_START map to stream.offline and stream.online, the only values here
     * outside the automod and channel prefixes.
     */
    public static final String STREAM_END = "stream.offline";
    public static final String STREAM_END_VERSION = "1";
    public static final String STREAM_START = "stream.online";
    public static final String STREAM_START_VERSION = "1";
    public static final String SUSPICIOUS_USER_MESSAGE = "channel.suspicious_user.message";
    public static final String SUSPICIOUS_USER_MESSAGE_VERSION = "1";
    public static final String SUSPICIOUS_USER_UPDATE = "channel.suspicious_user.update";
    public static final String SUSPICIOUS_USER_UPDATE_VERSION = "1";
}
