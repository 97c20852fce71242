// Stands in for the fork's PressInputPropertiesButtonResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.inputs;

import com.mivivan.obs5.message.response.RequestResponse;

public class PressInputPropertiesButtonResponse extends RequestResponse<io.obswebsocket.community.client.message.response.inputs.PressInputPropertiesButtonResponse> {
    public PressInputPropertiesButtonResponse(io.obswebsocket.community.client.message.response.inputs.PressInputPropertiesButtonResponse response) {
        super(response);
    }
}
