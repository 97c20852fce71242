// Stands in for obs-websocket 4.9's GetVolume request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import com.mivivan.obs.OBSCommunicator;

public class GetVolumeRequest extends BaseRequest {
    @SerializedName("source")
    private final String source;

    public GetVolumeRequest(OBSCommunicator communicator, String source) {
        super(communicator, "GetVolume", GetVolumeResponse.class);
        this.source = source;
    }
}
