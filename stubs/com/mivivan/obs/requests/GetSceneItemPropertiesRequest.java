// Stands in for obs-websocket 4.9's GetSceneItemProperties request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import com.mivivan.obs.OBSCommunicator;

public class GetSceneItemPropertiesRequest extends BaseRequest {
    @SerializedName("scene-name")
    private final String sceneName;

    @SerializedName("item")
    private final String item;

    public GetSceneItemPropertiesRequest(OBSCommunicator communicator, String sceneName, String item) {
        super(communicator, "GetSceneItemProperties", GetSceneItemPropertiesResponse.class);
        this.sceneName = sceneName;
        this.item = item;
    }
}
