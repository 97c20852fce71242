/*
 * Gson fills the broadcaster id, the flagged user's id, login and display name, the low-trust
 * status and the message that was sent. The getters return these as read, so callers compare the
 * status as a string, for example with equals("restricted").
 */
package com.mivivan.lorlara.twitch.eventsub.events;

import com.google.gson.annotations.SerializedName;

import com.mivivan.lorlara.twitch.eventsub.data.SuspiciousUserMessage;

/**
 * Gson model of the channel.suspicious_user.message event. lowTrustStatus is none,
 * active_monitoring or restricted; the message stays null when absent.
 */
public class SuspiciousUserMessageEvent {
    @SerializedName("broadcaster_user_id")
    private String broadcasterId;
    @SerializedName("low_trust_status")
    private String lowTrustStatus;
    @SerializedName("message")
    private SuspiciousUserMessage message;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_login")
    private String userLogin;
    @SerializedName("user_name")
    private String userName;

    public String getBroadcasterId() {
        return broadcasterId;
    }

    public String getLowTrustStatus() {
        return lowTrustStatus;
    }

    public SuspiciousUserMessage getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public String getUserName() {
        return userName;
    }
}
