// Stands in for obs-websocket 4.9's ListProfiles request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.mivivan.obs.OBSCommunicator;

public class ListProfilesRequest extends BaseRequest {
    public ListProfilesRequest(OBSCommunicator communicator) {
        super(communicator, "ListProfiles", ListProfilesResponse.class);
    }
}
