// Stands in for obs-websocket 4.9's GetCurrentScene request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.mivivan.obs.OBSCommunicator;

public class GetCurrentSceneRequest extends BaseRequest {
    public GetCurrentSceneRequest(OBSCommunicator communicator) {
        super(communicator, "GetCurrentScene", GetCurrentSceneResponse.class);
    }
}
