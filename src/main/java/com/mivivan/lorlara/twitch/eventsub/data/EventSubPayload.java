package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.JsonObject;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the payload. Which fields are set depends on the message type.
 */
public class EventSubPayload {

    /**
     * Event body type is JsonObject and is parsed by Gson into that class.
     */
    @SerializedName("event")
    private JsonObject event;
    @SerializedName("session")
    private EventSubSession session;
    @SerializedName("subscription")
    private EventSubSubscription subscription;

    public JsonObject getEvent() {
        return event;
    }

    public EventSubSession getSession() {
        return session;
    }

    public EventSubSubscription getSubscription() {
        return subscription;
    }
}
