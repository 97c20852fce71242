// Stands in for obs-websocket 4.9's SetCurrentProfile request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import com.mivivan.obs.OBSCommunicator;

public class SetCurrentProfileRequest extends BaseRequest {
    @SerializedName("profile-name")
    private final String profileName;

    public SetCurrentProfileRequest(OBSCommunicator communicator, String profileName) {
        super(communicator, "SetCurrentProfile", SetCurrentProfileResponse.class);
        this.profileName = profileName;
    }
}
