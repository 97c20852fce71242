/*
 * Subscription transport with a method string, whose values are given by WEBSOCKET or WEBHOOKS,
 * and a session id, filled either by Gson or by the two-argument constructor.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class EventSubSubscriptionTransport {
    @SerializedName("method")
    private String method;
    @SerializedName("session_id")
    private String sessionId;

    public static final String WEBSOCKET = "websocket";
    public static String WEBHOOKS = "webhooks";

    /**
     * Default constructor
     */
    public EventSubSubscriptionTransport() {
    }

    /**
     * Sets both fields directly to build a transport in code, for example new
     * EventSubSubscriptionTransport(WEBSOCKET, sessionId).
     */
    public EventSubSubscriptionTransport(String method, String sessionId) {
        this.method = method;
        this.sessionId = sessionId;
    }

    public String getMethod() {
        return method;
    }

    public String getSessionId() {
        return sessionId;
    }
}
