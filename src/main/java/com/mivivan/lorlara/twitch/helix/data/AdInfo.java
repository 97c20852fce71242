/*
 * Gson fills the next ad time as text and the snooze count as an int; a missing snooze_count reads
 * as 0.
 */
package com.mivivan.lorlara.twitch.helix.data;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one entry of the Helix ad schedule. nextAdAt holds the time of the next ad as
 * text, in Unix epoch seconds, so callers parse it as a long; it is empty when no ad is
 * scheduled.
 */
public class AdInfo {
    /**
     * Long.parseLong throws NumberFormatException on the empty value, so check isEmpty before
     * parsing.
     */
    @SerializedName("next_ad_at")
    private String nextAdAt;
    @SerializedName("snooze_count")
    private int snoozeCount;

    public String getNextAdAt() {
        return nextAdAt;
    }

    public int getSnoozeCount() {
        return snoozeCount;
    }
}
