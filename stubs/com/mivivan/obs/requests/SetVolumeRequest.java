// Stands in for obs-websocket 4.9's SetVolume request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import com.mivivan.obs.OBSCommunicator;

public class SetVolumeRequest extends BaseRequest {
    @SerializedName("source")
    private final String source;

    @SerializedName("volume")
    private final double volume;

    public SetVolumeRequest(OBSCommunicator communicator, String source, double volume) {
        super(communicator, "SetVolume", SetVolumeResponse.class);
        this.source = source;
        this.volume = volume;
    }
}
