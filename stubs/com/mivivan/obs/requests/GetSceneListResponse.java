// Stands in for obs-websocket 4.9's GetSceneList response, as the app reads it (fields as the server sends them).
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import com.mivivan.obs.data.Scene;
import java.util.List;

public class GetSceneListResponse extends ResponseBase {
    @SerializedName("scenes")
    private List<Scene> scenes;

    public List<Scene> getScenes() {
        return scenes;
    }
}
