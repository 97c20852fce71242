// Stands in for the fork's GetCurrentProgramSceneResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.scenes;

import com.mivivan.obs5.message.response.RequestResponse;

public class GetCurrentProgramSceneResponse extends RequestResponse<io.obswebsocket.community.client.message.response.scenes.GetCurrentProgramSceneResponse> {
    public GetCurrentProgramSceneResponse(io.obswebsocket.community.client.message.response.scenes.GetCurrentProgramSceneResponse response) {
        super(response);
    }

    public String getCurrentProgramSceneName() {
        return response.getCurrentProgramSceneName();
    }
}
