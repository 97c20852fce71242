// Stands in for obs-websocket 4.9's GetSourcesList request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.mivivan.obs.OBSCommunicator;

public class GetSourcesListRequest extends BaseRequest {
    public GetSourcesListRequest(OBSCommunicator communicator) {
        super(communicator, "GetSourcesList", GetSourcesListResponse.class);
    }
}
