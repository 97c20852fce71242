/*
 * Gson fills one custom reward redemption: its id, the reward, the time as text, the broadcaster
 * id, the viewer's login and display name, and any text the viewer typed. Fields absent from the
 * JSON stay null, and every getter returns the stored value unchanged.
 */
package com.mivivan.lorlara.twitch.eventsub.events;

import com.google.gson.annotations.SerializedName;

import com.mivivan.lorlara.twitch.eventsub.data.ChannelPointRedemptionReward;

/**
 * Gson model of the channel.channel_points_custom_reward_redemption.add event. redeemedAt is the
 * raw RFC 3339 time string; userInput is null for rewards without text.
 */
public class ChannelPointRedemptionEvent {
    @SerializedName("broadcaster_user_id")
    private String broadcasterId;
    /**
     * Identifies this redemption, so two redemptions of the same reward still hold different
     * values here.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("redeemed_at")
    private String redeemedAt;
    @SerializedName("reward")
    private ChannelPointRedemptionReward reward;
    @SerializedName("user_input")
    private String userInput;
    @SerializedName("user_login")
    private String userLogin;
    @SerializedName("user_name")
    private String userName;

    public String getBroadcasterId() {
        return broadcasterId;
    }

    public String getId() {
        return id;
    }

    public String getRedeemedAt() {
        return redeemedAt;
    }

    public ChannelPointRedemptionReward getReward() {
        return reward;
    }

    public String getUserInput() {
        return userInput;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public String getUserName() {
        return userName;
    }
}
