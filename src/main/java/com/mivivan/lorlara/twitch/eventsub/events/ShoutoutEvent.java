/*
 * Gson fills the ids of the channel that gives the shoutout and of the one that receives it, the
 * receiver's display name and the start time as unparsed text. Only the receiver has a name here;
 * the giver is known only by id.
 */
package com.mivivan.lorlara.twitch.eventsub.events;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the channel.shoutout.create event: the channel that gave the shoutout and the one
 * that received it.
 */
public class ShoutoutEvent {
    @SerializedName("broadcaster_user_id")
    private String broadcasterId;
    @SerializedName("started_at")
    private String startedAt;
    @SerializedName("to_broadcaster_user_id")
    private String toBroadcasterId;
    @SerializedName("to_broadcaster_user_name")
    private String toBroadcasterUsername;

    public String getBroadcasterId() {
        return broadcasterId;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public String getToBroadcasterId() {
        return toBroadcasterId;
    }

    public String getToBroadcasterUsername() {
        return toBroadcasterUsername;
    }
}
