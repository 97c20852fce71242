// Stands in for the fork's SetInputVolumeResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.inputs;

import com.mivivan.obs5.message.response.RequestResponse;

public class SetInputVolumeResponse extends RequestResponse<io.obswebsocket.community.client.message.response.inputs.SetInputVolumeResponse> {
    public SetInputVolumeResponse(io.obswebsocket.community.client.message.response.inputs.SetInputVolumeResponse response) {
        super(response);
    }
}
