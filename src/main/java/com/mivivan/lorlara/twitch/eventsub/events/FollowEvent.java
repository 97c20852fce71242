/*
 * Gson fills the followed broadcaster's id, the follower's id, login and display name, and the
 * follow time as unparsed text.
 */
package com.mivivan.lorlara.twitch.eventsub.events;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the channel.follow event. followedAt is the raw RFC 3339 time string.
 */
public class FollowEvent {
    @SerializedName("broadcaster_user_id")
    private String broadcasterId;
    @SerializedName("followed_at")
    private String followedAt;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_login")
    private String userLogin;
    /**
     * The display name from user_name; userLogin holds the login form of the same account.
     */
    @SerializedName("user_name")
    private String username;

    public String getBroadcasterId() {
        return broadcasterId;
    }

    public String getFollowedAt() {
        return followedAt;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public String getUsername() {
        return username;
    }
}
