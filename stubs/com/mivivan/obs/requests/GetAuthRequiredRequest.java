// Stands in for obs-websocket 4.9's GetAuthRequired request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.mivivan.obs.OBSCommunicator;

public class GetAuthRequiredRequest extends BaseRequest {
    public GetAuthRequiredRequest(OBSCommunicator communicator) {
        super(communicator, "GetAuthRequired", GetAuthRequiredResponse.class);
    }
}
