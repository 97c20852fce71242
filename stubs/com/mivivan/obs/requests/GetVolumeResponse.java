// Stands in for obs-websocket 4.9's GetVolume response, as the app reads it (fields as the server sends them).
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;

public class GetVolumeResponse extends ResponseBase {
    @SerializedName("volume")
    private Double volume;

    public Double getVolume() {
        return volume;
    }
}
