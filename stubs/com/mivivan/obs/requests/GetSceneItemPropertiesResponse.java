// Stands in for obs-websocket 4.9's GetSceneItemProperties response, as the app reads it (fields as the server sends them).
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;

public class GetSceneItemPropertiesResponse extends ResponseBase {
    @SerializedName("visible")
    private boolean visible;

    public boolean isVisible() {
        return visible;
    }
}
