// Stands in for obs-websocket 4.9's GetSourceFilterInfo response, as the app reads it (fields as the server sends them).
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;

public class GetSourceFilterInfoResponse extends ResponseBase {
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
