/*
 * Top-level Gson target for one EventSub message, pairing its metadata with its payload; the
 * payload's event body stays a raw JsonObject.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class EventSubResponse {
    @SerializedName("metadata")
    private EventSubMetaData metaData;
    @SerializedName("payload")
    private EventSubPayload payload;

    public EventSubMetaData getMetaData() {
        return metaData;
    }

    public EventSubPayload getPayload() {
        return payload;
    }
}
