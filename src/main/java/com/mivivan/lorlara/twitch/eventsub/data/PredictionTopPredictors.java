/*
 * Top predictor entry inside a PredictionOutcome, with the user's id, login and display name.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class PredictionTopPredictors {
    /**
     * Points used and won are kept as strings, unlike PredictionOutcome's int channelPoints, so
     * arithmetic on them needs parsing first.
     */
    @SerializedName("channel_points_used")
    private String pointsUsed;
    @SerializedName("channel_points_won")
    private String pointsWon;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_login")
    private String userLogin;
    @SerializedName("user_name")
    private String userName;

    public String getPointsUsed() {
        return pointsUsed;
    }

    public String getPointsWon() {
        return pointsWon;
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
