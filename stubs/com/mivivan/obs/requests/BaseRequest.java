// Stands in for obs-websocket 4.9's request base: the request-type and message-id every request carries.
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import com.mivivan.obs.OBSCommunicator;

import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseRequest {
    private static final AtomicLong NEXT_ID = new AtomicLong();

    @SerializedName("request-type")
    private final String requestType;

    @SerializedName("message-id")
    private final String messageId;

    /** Takes a fresh message-id and tells the communicator which response class answers it. */
    @SuppressWarnings("unchecked")
    protected BaseRequest(OBSCommunicator communicator, String requestType, Class<? extends ResponseBase> responseType) {
        this.requestType = requestType;
        this.messageId = String.valueOf(NEXT_ID.incrementAndGet());
        communicator.messageIds().put(messageId, responseType);
    }

    public String getMessageId() {
        return messageId;
    }
}
