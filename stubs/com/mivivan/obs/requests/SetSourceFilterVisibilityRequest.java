// Stands in for obs-websocket 4.9's SetSourceFilterVisibility request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import com.mivivan.obs.OBSCommunicator;

public class SetSourceFilterVisibilityRequest extends BaseRequest {
    @SerializedName("sourceName")
    private final String sourceName;

    @SerializedName("filterName")
    private final String filterName;

    @SerializedName("filterEnabled")
    private final boolean filterEnabled;

    public SetSourceFilterVisibilityRequest(OBSCommunicator communicator, String sourceName, String filterName, boolean filterEnabled) {
        super(communicator, "SetSourceFilterVisibility", SetSourceFilterVisibilityResponse.class);
        this.sourceName = sourceName;
        this.filterName = filterName;
        this.filterEnabled = filterEnabled;
    }
}
