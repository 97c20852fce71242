package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one message fragment. Type tells which optional part is set.
 */
public class MessageFragment {

    /**
     * The key is capitalised "Cheermote", so a lowercase cheermote key in the JSON will not bind
     * here.
     */
    @SerializedName("Cheermote")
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
