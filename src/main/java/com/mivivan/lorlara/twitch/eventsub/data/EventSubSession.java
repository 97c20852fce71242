/*
 * Session object of an EventSub payload, read by Gson; connection time, id, status and reconnect
 * URL are kept as raw strings.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class EventSubSession {

    @SerializedName("connected_at")
    private String connectedAt;
    @SerializedName("id")
    private String id;
    /**
     * Seconds, as an int; an absent key leaves 0.
     */
    @SerializedName("keepalive_timeout_seconds")
    private int keepAliveTimeout;
    /**
     * Null unless the JSON supplies reconnect_url.
     */
    @SerializedName("reconnect_url")
    private String reconnectURL;
    @SerializedName("status")
    private String status;

    public String getConnectedAt() {
        return connectedAt;
    }

    public String getId() {
        return id;
    }

    public int getKeepAliveTimeout() {
        return keepAliveTimeout;
    }

    public String getReconnectURL() {
        return reconnectURL;
    }

    public String getStatus() {
        return status;
    }
}
