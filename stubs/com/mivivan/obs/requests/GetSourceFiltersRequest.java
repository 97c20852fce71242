// Stands in for obs-websocket 4.9's GetSourceFilters request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import com.mivivan.obs.OBSCommunicator;

public class GetSourceFiltersRequest extends BaseRequest {
    @SerializedName("sourceName")
    private final String sourceName;

    public GetSourceFiltersRequest(OBSCommunicator communicator, String sourceName) {
        super(communicator, "GetSourceFilters", GetSourceFiltersResponse.class);
        this.sourceName = sourceName;
    }
}
