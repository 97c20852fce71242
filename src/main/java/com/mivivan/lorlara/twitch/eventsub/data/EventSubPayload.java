package com.mivivan.lorlara.twitch.eventsub.data;

import E3.t_2;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the payload. Which fields are set depends on the message type.
 */
public class EventSubPayload {

    /**
     * Event body type is t_2 and is parsed by Gson into that class.
     */
    @SerializedName("event")
    private t_2 event;
    @SerializedName("session")
    private EventSubSession session;
    @SerializedName("subscription")
    private EventSubSubscription subscription;

    public t_2 getEvent() {
        return event;
    }

    public EventSubSession getSession() {
        return session;
    }

    public EventSubSubscription getSubscription() {
        return subscription;
    }
}
