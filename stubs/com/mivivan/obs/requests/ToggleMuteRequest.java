// Stands in for obs-websocket 4.9's ToggleMute request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import com.mivivan.obs.OBSCommunicator;

public class ToggleMuteRequest extends BaseRequest {
    @SerializedName("source")
    private final String source;

    public ToggleMuteRequest(OBSCommunicator communicator, String source) {
        super(communicator, "ToggleMute", ToggleMuteResponse.class);
        this.source = source;
    }
}
