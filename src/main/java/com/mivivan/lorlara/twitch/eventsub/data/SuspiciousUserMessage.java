/*
 * A suspicious user's message: its id, its full text and the MessageFragment array splitting that
 * text, each null when the JSON omits it.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class SuspiciousUserMessage {
    @SerializedName("fragments")
    private MessageFragment[] fragments;
    @SerializedName("message_id")
    private String messageId;
    @SerializedName("text")
    private String text;

    public MessageFragment[] getFragments() {
        return fragments;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getText() {
        return text;
    }
}
