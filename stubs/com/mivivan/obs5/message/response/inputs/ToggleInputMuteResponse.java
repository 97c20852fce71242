// Stands in for the fork's ToggleInputMuteResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.inputs;

import com.mivivan.obs5.message.response.RequestResponse;

public class ToggleInputMuteResponse extends RequestResponse<io.obswebsocket.community.client.message.response.inputs.ToggleInputMuteResponse> {
    public ToggleInputMuteResponse(io.obswebsocket.community.client.message.response.inputs.ToggleInputMuteResponse response) {
        super(response);
    }
}
