/*
 * Gson target for one poll choice: its id, title and vote counts by kind.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class PollChoice {
    /**
     * Counts are Integer with 0 initialisers, so a missing key keeps 0, but an explicit JSON null
     * still sets the field to null.
     */
    @SerializedName("bits_votes")
    private Integer bitsVotes = 0;
    @SerializedName("channel_points_votes")
    private Integer channelPointsVotes = 0;
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("votes")
    private Integer votes = 0;

    public Integer getBitsVotes() {
        return bitsVotes;
    }

    public Integer getChannelPointsVotes() {
        return channelPointsVotes;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getVotes() {
        return votes;
    }
}
