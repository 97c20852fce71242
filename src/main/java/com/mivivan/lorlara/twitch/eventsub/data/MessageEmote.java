/*
 * One emote occurrence in a Message: begin and end are int positions read from JSON, defaulting to
 * 0 if absent, with the emote id as a string.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class MessageEmote {
    @SerializedName("begin")
    private int begin;
    @SerializedName("end")
    private int end;
    @SerializedName("id")
    private String id;

    public int getBegin() {
        return begin;
    }

    public int getEnd() {
        return end;
    }

    public String getId() {
        return id;
    }
}
