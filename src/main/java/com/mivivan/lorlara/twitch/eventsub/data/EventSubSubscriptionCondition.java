/*
 * Holds only the broadcaster_user_id of a subscription condition; Gson skips any other condition
 * keys in the JSON.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class EventSubSubscriptionCondition {

    @SerializedName("broadcaster_user_id")
    private String broadcasterId;

    public String getBroadcasterId() {
        return broadcasterId;
    }
}
