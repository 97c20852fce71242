// Stands in for obs-websocket 4.9's GetCurrentScene response, as the app reads it (fields as the server sends them).
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;

public class GetCurrentSceneResponse extends ResponseBase {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
