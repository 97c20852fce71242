// Stands in for obs-websocket 4.9's GetCurrentProfile response, as the app reads it (fields as the server sends them).
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;

public class GetCurrentProfileResponse extends ResponseBase {
    @SerializedName("profile-name")
    private String profileName;

    public String getProfileName() {
        return profileName;
    }
}
