// Stands in for obs-websocket 4.9's SetSceneItemRender request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import com.mivivan.obs.OBSCommunicator;

public class SetSceneItemRenderRequest extends BaseRequest {
    @SerializedName("scene-name")
    private final String sceneName;

    @SerializedName("source")
    private final String source;

    @SerializedName("render")
    private final boolean render;

    public SetSceneItemRenderRequest(OBSCommunicator communicator, String sceneName, String source, boolean render) {
        super(communicator, "SetSceneItemRender", SetSceneItemRenderResponse.class);
        this.sceneName = sceneName;
        this.source = source;
        this.render = render;
    }
}
