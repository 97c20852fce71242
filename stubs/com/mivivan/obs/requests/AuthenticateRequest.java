// Stands in for obs-websocket 4.9's Authenticate request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import com.mivivan.obs.OBSCommunicator;

public class AuthenticateRequest extends BaseRequest {
    @SerializedName("auth")
    private final String auth;

    public AuthenticateRequest(OBSCommunicator communicator, String auth) {
        super(communicator, "Authenticate", AuthenticateResponse.class);
        this.auth = auth;
    }
}
