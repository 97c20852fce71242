// Stands in for obs-websocket 4.9's StopStreaming request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.mivivan.obs.OBSCommunicator;

public class StopStreamingRequest extends BaseRequest {
    public StopStreamingRequest(OBSCommunicator communicator) {
        super(communicator, "StopStreaming", StopStreamingResponse.class);
    }
}
