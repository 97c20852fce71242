// Stands in for obs-websocket 4.9's StartStreaming request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.mivivan.obs.OBSCommunicator;

public class StartStreamingRequest extends BaseRequest {
    public StartStreamingRequest(OBSCommunicator communicator) {
        super(communicator, "StartStreaming", StartStreamingResponse.class);
    }
}
