/*
 * Plain chat message text plus MessageEmote entries locating emotes within it; both fields are
 * null when their keys are absent.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class Message {

    @SerializedName("emotes")
    private MessageEmote[] emotes;
    @SerializedName("text")
    private String text;

    public MessageEmote[] getEmotes() {
        return emotes;
    }

    public String getText() {
        return text;
    }
}
