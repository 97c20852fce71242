/*
 * Gson maps duration_seconds onto length, so getLength gives 90 for a ninety-second break.
 */
package com.mivivan.lorlara.twitch.eventsub.events;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the channel.ad_break.begin event.
 */
public class AdBreakEvent {
    /**
     * Length of the ad break in seconds; 0 when absent.
     */
    @SerializedName("duration_seconds")
    private int length;

    public int getLength() {
        return length;
    }
}
