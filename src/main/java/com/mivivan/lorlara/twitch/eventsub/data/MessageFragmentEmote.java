/*
 * Emote part of a message fragment: the JSON id lands in emoteId, alongside the emote set id, both
 * as strings.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class MessageFragmentEmote {
    @SerializedName("id")
    private String emoteId;
    @SerializedName("emote_set_id")
    private String emoteSetId;


    public String getEmoteId() {
        return emoteId;
    }

    public String getEmoteSetId() {
        return emoteSetId;
    }
}
