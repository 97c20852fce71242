/*
 * Gson fills only the broadcaster's display name; other event keys are ignored, and the name stays
 * null if it is absent.
 */
package com.mivivan.lorlara.twitch.eventsub.events;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the stream.offline event.
 */
public class OfflineEvent {
    @SerializedName("broadcaster_user_name")
    private String broadcasterUsername;

    public String getBroadcasterUsername() {
        return broadcasterUsername;
    }
}
