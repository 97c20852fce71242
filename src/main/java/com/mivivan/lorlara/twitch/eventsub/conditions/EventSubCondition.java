/*
 * Base condition holding the broadcaster id, which Gson serializes under broadcaster_user_id for
 * every subclass shown.
 */
package com.mivivan.lorlara.twitch.eventsub.conditions;

import com.google.gson.annotations.SerializedName;

public class EventSubCondition {
    public EventSubCondition(String broadcasterId) {
        this.broadcasterId = broadcasterId;
    }

    @SerializedName("broadcaster_user_id")
    private String broadcasterId;
}
