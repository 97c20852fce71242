/*
 * Gson target for an automatic channel point reward: its int cost and type string, plus a nested
 * emote object that is null when the JSON has no unlocked_emote key.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class ChannelPointAutoRedemptionReward {
    @SerializedName("cost")
    private int cost;
    @SerializedName("type")
    private String type;
    @SerializedName("unlocked_emote")
    private ChannelPointAutoRedemptionRewardEmote unlockedemote;

    public int getCost() {
        return cost;
    }

    public String getType() {
        return type;
    }

    public ChannelPointAutoRedemptionRewardEmote getUnlockedemote() {
        return unlockedemote;
    }
}
