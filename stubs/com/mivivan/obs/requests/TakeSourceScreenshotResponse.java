// Stands in for obs-websocket 4.9's TakeSourceScreenshot response, as the app reads it (fields as the server sends them).
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;

public class TakeSourceScreenshotResponse extends ResponseBase {
    @SerializedName("img")
    private String img;

    public String getImg() {
        return img;
    }
}
