// Stands in for obs-websocket 4.9's GetSourceFilterInfo request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import com.mivivan.obs.OBSCommunicator;

public class GetSourceFilterInfoRequest extends BaseRequest {
    @SerializedName("sourceName")
    private final String sourceName;

    @SerializedName("filterName")
    private final String filterName;

    public GetSourceFilterInfoRequest(OBSCommunicator communicator, String sourceName, String filterName) {
        super(communicator, "GetSourceFilterInfo", GetSourceFilterInfoResponse.class);
        this.sourceName = sourceName;
        this.filterName = filterName;
    }
}
