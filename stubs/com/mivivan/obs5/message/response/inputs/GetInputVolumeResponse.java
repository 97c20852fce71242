// Stands in for the fork's GetInputVolumeResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.inputs;

import com.mivivan.obs5.message.response.RequestResponse;

public class GetInputVolumeResponse extends RequestResponse<io.obswebsocket.community.client.message.response.inputs.GetInputVolumeResponse> {
    public GetInputVolumeResponse(io.obswebsocket.community.client.message.response.inputs.GetInputVolumeResponse response) {
        super(response);
    }

    public Number getInputVolumeDb() {
        return response.getInputVolumeDb();
    }
}
