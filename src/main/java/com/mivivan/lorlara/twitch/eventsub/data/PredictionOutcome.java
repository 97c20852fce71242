/*
 * One prediction outcome: its id, title and color, the channel points staked, the user count and
 * an array of top predictors.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class PredictionOutcome {
    /**
     * channelPoints and users are ints, so missing keys read as 0, while topPredictors stays null
     * if absent.
     */
    @SerializedName("channel_points")
    private int channelPoints;
    @SerializedName("color")
    private String color;
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("top_predictors")
    private PredictionTopPredictors[] topPredictors;
    @SerializedName("users")
    private int users;

    public int getChannelPoints() {
        return channelPoints;
    }

    public String getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public PredictionTopPredictors[] getTopPredictors() {
        return topPredictors;
    }

    public int getUsers() {
        return users;
    }
}
