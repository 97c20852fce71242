/*
 * Subscription object of an EventSub payload as Gson builds it, nesting a condition holding the
 * broadcaster id and a transport holding method and session id beside its scalar fields. type and
 * version hold strings like the constants in EventSubSubscriptionTypes.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class EventSubSubscription {

    @SerializedName("condition")
    private EventSubSubscriptionCondition condition;
    /**
     * cost is an int, so a missing key reads as 0 rather than null.
     */
    @SerializedName("cost")
    private int cost;
    /**
     * Kept as the raw timestamp string; nothing here parses it.
     */
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("id")
    private String id;
    @SerializedName("status")
    private String status;
    @SerializedName("transport")
    private EventSubSubscriptionTransport transport;
    @SerializedName("type")
    private String type;
    @SerializedName("version")
    private String version;

    public EventSubSubscriptionCondition getCondition() {
        return condition;
    }

    public int getCost() {
        return cost;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public EventSubSubscriptionTransport getTransport() {
        return transport;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }
}
