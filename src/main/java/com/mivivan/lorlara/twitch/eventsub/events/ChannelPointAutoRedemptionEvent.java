/*
 * Gson fills the broadcaster id and the redeeming user's id and display name, the reward details
 * and the redemption time. Unlike the custom reward redemption, it has no redemption id, login or
 * user input. redeemedAt stays text until a caller parses it, for example with Instant.parse.
 */
package com.mivivan.lorlara.twitch.eventsub.events;

import com.google.gson.annotations.SerializedName;

import com.mivivan.lorlara.twitch.eventsub.data.ChannelPointAutoRedemptionReward;

/**
 * Gson model of the channel.channel_points_automatic_reward_redemption.add event. redeemedAt is the
 * raw RFC 3339 time string.
 */
public class ChannelPointAutoRedemptionEvent {
    @SerializedName("broadcaster_user_id")
    private String broadcasterId;
    @SerializedName("redeemed_at")
    private String redeemedAt;
    @SerializedName("reward")
    private ChannelPointAutoRedemptionReward reward;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;

    public String getBroadcasterId() {
        return broadcasterId;
    }

    public String getRedeemedAt() {
        return redeemedAt;
    }

    public ChannelPointAutoRedemptionReward getReward() {
        return reward;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
