/*
 * Holds an AutoMod-held message as its full text plus the MessageFragment array that splits it
 * into typed pieces; either is null if its key is absent.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class AutomodMessage {

    @SerializedName("fragments")
    private MessageFragment[] fragments;
    @SerializedName("text")
    private String text;

    public MessageFragment[] getFragments() {
        return fragments;
    }

    public String getText() {
        return text;
    }
}
