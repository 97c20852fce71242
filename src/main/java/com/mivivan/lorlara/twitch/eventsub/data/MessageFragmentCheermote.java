/*
 * Cheermote part of a message fragment; bits, prefix and tier are all kept as strings, so numeric
 * use needs parsing first, for example Integer.parseInt(getBits()).
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class MessageFragmentCheermote {
    @SerializedName("bits")
    private String bits;
    @SerializedName("prefix")
    private String prefix;
    @SerializedName("tier")
    private String tier;

    public String getBits() {
        return bits;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getTier() {
        return tier;
    }
}
