/*
 * Holds the four parts of an EventSub subscription body, which Gson writes under the JSON names
 * type, version, condition and transport. Each subclass here sets all four in its constructor.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.google.gson.annotations.SerializedName;

import com.mivivan.lorlara.twitch.eventsub.conditions.EventSubCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class EventSubRequest {

    @SerializedName("type")
    private String type;

    @SerializedName("version")
    private String version;

    @SerializedName("condition")
    private EventSubCondition condition;

    @SerializedName("transport")
    private EventSubSubscriptionTransport transport;

    /**
     * Only the type can be read back, and the other three fields leave the object solely through
     * serialization.
     */
    public String getType() {
        return type;
    }

    public void setCondition(EventSubCondition condition) {
        this.condition = condition;
    }

    public void setTransport(EventSubSubscriptionTransport transport) {
        this.transport = transport;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
