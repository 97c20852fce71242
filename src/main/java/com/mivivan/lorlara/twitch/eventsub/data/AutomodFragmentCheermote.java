/*
 * Gson-mapped cheermote details inside an AutoMod fragment; amount, prefix and tier are read as
 * ints, so absent keys leave 0, while text stays null.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class AutomodFragmentCheermote {
    @SerializedName("amount")
    private int amount;
    @SerializedName("prefix")
    private int prefix;
    @SerializedName("text")
    private String text;
    @SerializedName("tier")
    private int tier;

    public int getAmount() {
        return amount;
    }

    public int getPrefix() {
        return prefix;
    }

    public String getText() {
        return text;
    }

    public int getTier() {
        return tier;
    }
}
