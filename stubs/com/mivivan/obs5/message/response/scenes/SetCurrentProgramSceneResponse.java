// Stands in for the fork's SetCurrentProgramSceneResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.scenes;

import com.mivivan.obs5.message.response.RequestResponse;

public class SetCurrentProgramSceneResponse extends RequestResponse<io.obswebsocket.community.client.message.response.scenes.SetCurrentProgramSceneResponse> {
    public SetCurrentProgramSceneResponse(io.obswebsocket.community.client.message.response.scenes.SetCurrentProgramSceneResponse response) {
        super(response);
    }
}
