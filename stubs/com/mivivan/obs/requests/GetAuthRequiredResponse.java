// Stands in for obs-websocket 4.9's GetAuthRequired response, as the app reads it (fields as the server sends them).
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;

public class GetAuthRequiredResponse extends ResponseBase {
    @SerializedName("authRequired")
    private boolean authRequired;

    @SerializedName("challenge")
    private String challenge;

    @SerializedName("salt")
    private String salt;

    public boolean isAuthRequired() {
        return authRequired;
    }

    public String getChallenge() {
        return challenge;
    }

    public String getSalt() {
        return salt;
    }
}
