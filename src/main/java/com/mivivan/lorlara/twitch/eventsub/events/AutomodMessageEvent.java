/*
 * Gson fills the held message, its id, the broadcaster id and the sender's id, login and display
 * name; the getters return them unchanged. One class serves both hold and update events, so a null
 * status marks a hold. messageId is carried by both events for the same message, which lets an
 * update be paired with its earlier hold.
 */
package com.mivivan.lorlara.twitch.eventsub.events;

import com.google.gson.annotations.SerializedName;

import com.mivivan.lorlara.twitch.eventsub.data.AutomodMessage;

/**
 * Gson model of the automod.message.hold and automod.message.update events. Status is set by
 * updates only.
 */
public class AutomodMessageEvent {
    @SerializedName("broadcaster_user_id")
    private String broadcasterId;
    @SerializedName("message")
    private AutomodMessage message;
    @SerializedName("message_id")
    private String messageId;
    @SerializedName("status")
    private String status;
    @SerializedName("user_id")
    private String userId;
    /**
     * user_login is the lowercase login and user_name the display name, so compare names against
     * the right one.
     */
    @SerializedName("user_login")
    private String userLogin;
    @SerializedName("user_name")
    private String userName;

    public String getBroadcasterId() {
        return broadcasterId;
    }

    public AutomodMessage getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getStatus() {
        return status;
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
