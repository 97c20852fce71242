/*
 * Id and name of the emote an automatic reward unlocks, both copied by Gson as plain strings.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class ChannelPointAutoRedemptionRewardEmote {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
