// Stands in for obs-websocket 4.9's GetCurrentProfile request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.mivivan.obs.OBSCommunicator;

public class GetCurrentProfileRequest extends BaseRequest {
    public GetCurrentProfileRequest(OBSCommunicator communicator) {
        super(communicator, "GetCurrentProfile", GetCurrentProfileResponse.class);
    }
}
