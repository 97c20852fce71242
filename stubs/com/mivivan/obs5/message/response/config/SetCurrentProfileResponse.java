// Stands in for the fork's SetCurrentProfileResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.config;

import com.mivivan.obs5.message.response.RequestResponse;

public class SetCurrentProfileResponse extends RequestResponse<io.obswebsocket.community.client.message.response.config.SetCurrentProfileResponse> {
    public SetCurrentProfileResponse(io.obswebsocket.community.client.message.response.config.SetCurrentProfileResponse response) {
        super(response);
    }
}
