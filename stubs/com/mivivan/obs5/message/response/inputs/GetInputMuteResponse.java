// Stands in for the fork's GetInputMuteResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.inputs;

import com.mivivan.obs5.message.response.RequestResponse;

public class GetInputMuteResponse extends RequestResponse<io.obswebsocket.community.client.message.response.inputs.GetInputMuteResponse> {
    public GetInputMuteResponse(io.obswebsocket.community.client.message.response.inputs.GetInputMuteResponse response) {
        super(response);
    }

    public Boolean getInputMuted() {
        return response.getInputMuted();
    }
}
