// Stands in for obs-websocket 4.9's GetMute request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import com.mivivan.obs.OBSCommunicator;

public class GetMuteRequest extends BaseRequest {
    @SerializedName("source")
    private final String source;

    public GetMuteRequest(OBSCommunicator communicator, String source) {
        super(communicator, "GetMute", GetMuteResponse.class);
        this.source = source;
    }
}
