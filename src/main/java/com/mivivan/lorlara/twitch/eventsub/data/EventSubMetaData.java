/*
 * Carries the metadata block of an EventSub websocket message, read by Gson from snake_case keys.
 * The five constants are message_type values that getMessageType can be compared against to tell
 * welcome, keepalive, notification, reconnect and revocation messages apart.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class EventSubMetaData {
    public static final String KEEPALIVE = "session_keepalive";
    public static final String NOTIFICATION = "notification";
    public static final String RECONNECT = "session_reconnect";
    public static final String REVOCATION = "revocation";
    public static final String WELCOME = "session_welcome";
    @SerializedName("message_id")
    private String messageId;
    @SerializedName("message_timestamp")
    private String messageTimeStamp;
    @SerializedName("message_type")
    private String messageType;
    /**
     * subscription_type and subscription_version hold strings like those in
     * EventSubSubscriptionTypes and stay null when the keys are absent.
     */
    @SerializedName("subscription_type")
    private String subscriptionType;
    @SerializedName("subscription_version")
    private String subscriptionVersion;

    public String getMessageId() {
        return messageId;
    }

    public String getMessageTimeStamp() {
        return messageTimeStamp;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public String getSubscriptionVersion() {
        return subscriptionVersion;
    }
}
