// Stands in for obs-websocket 4.9's GetMediaSourcesList request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.mivivan.obs.OBSCommunicator;

public class GetMediaSourcesListRequest extends BaseRequest {
    public GetMediaSourcesListRequest(OBSCommunicator communicator) {
        super(communicator, "GetMediaSourcesList", GetMediaSourcesListResponse.class);
    }
}
