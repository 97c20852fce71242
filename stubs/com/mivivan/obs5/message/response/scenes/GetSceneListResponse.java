// Stands in for the fork's GetSceneListResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.scenes;

import com.mivivan.obs5.data.Scene;
import com.mivivan.obs5.message.response.RequestResponse;
import java.util.List;
import java.util.stream.Collectors;

public class GetSceneListResponse extends RequestResponse<io.obswebsocket.community.client.message.response.scenes.GetSceneListResponse> {
    public GetSceneListResponse(io.obswebsocket.community.client.message.response.scenes.GetSceneListResponse response) {
        super(response);
    }

    public List<Scene> getScenes() {
        return response.getScenes().stream().map(Scene::new).collect(Collectors.toList());
    }
}
