// Stands in for obs-websocket 4.9's GetMute response, as the app reads it (fields as the server sends them).
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;

public class GetMuteResponse extends ResponseBase {
    @SerializedName("muted")
    private boolean muted;

    public boolean isMuted() {
        return muted;
    }
}
