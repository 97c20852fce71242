// Stands in for obs-websocket 4.9's SetCurrentScene request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import com.mivivan.obs.OBSCommunicator;

public class SetCurrentSceneRequest extends BaseRequest {
    @SerializedName("scene-name")
    private final String sceneName;

    public SetCurrentSceneRequest(OBSCommunicator communicator, String sceneName) {
        super(communicator, "SetCurrentScene", SetCurrentSceneResponse.class);
        this.sceneName = sceneName;
    }
}
