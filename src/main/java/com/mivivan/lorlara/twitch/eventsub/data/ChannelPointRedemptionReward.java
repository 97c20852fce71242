/*
 * Describes a custom channel point reward as Gson reads it: an integer cost plus id, prompt and
 * title strings; cost defaults to 0 and the strings to null when keys are missing.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class ChannelPointRedemptionReward {

    @SerializedName("cost")
    private int cost;
    @SerializedName("id")
    private String id;
    @SerializedName("prompt")
    private String prompt;
    @SerializedName("title")
    private String title;

    public int getCost() {
        return cost;
    }

    public String getId() {
        return id;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getTitle() {
        return title;
    }
}
