// Stands in for obs-websocket 4.9's response base: the fields every reply carries.
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;

public abstract class ResponseBase {
    @SerializedName("message-id")
    private String messageId;

    /** "ok" or "error". */
    private String status;

    /** Set when status is "error". */
    private String error;

    public String getMessageId() {
        return messageId;
    }

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
