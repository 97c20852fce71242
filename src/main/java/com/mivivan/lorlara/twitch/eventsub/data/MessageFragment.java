/*
 * One typed piece of a message split into fragments, used by AutomodMessage and
 * SuspiciousUserMessage. Gson fills text and type on each fragment, while cheermote and emote each
 * stay null unless the JSON carries that object, so check for null before reading them.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class MessageFragment {

    /**
     * The key is lowercase "cheermote"; a capitalised "Cheermote" key is also accepted.
     */
    @SerializedName(value = "cheermote", alternate = {"Cheermote"})
    private MessageFragmentCheermote cheermote;
    @SerializedName("emote")
    private MessageFragmentEmote emote;
    @SerializedName("text")
    private String text;
    @SerializedName("type")
    private String type;

    public MessageFragmentCheermote getCheermote() {
        return cheermote;
    }

    public MessageFragmentEmote getEmote() {
        return emote;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}
