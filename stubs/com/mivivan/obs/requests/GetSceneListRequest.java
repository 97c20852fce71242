// Stands in for obs-websocket 4.9's GetSceneList request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.mivivan.obs.OBSCommunicator;

public class GetSceneListRequest extends BaseRequest {
    public GetSceneListRequest(OBSCommunicator communicator) {
        super(communicator, "GetSceneList", GetSceneListResponse.class);
    }
}
