// Stands in for obs-websocket 4.9's ListProfiles response, as the app reads it (fields as the server sends them).
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import com.mivivan.obs.data.Profile;
import java.util.List;

public class ListProfilesResponse extends ResponseBase {
    @SerializedName("profiles")
    private List<Profile> profiles;

    public List<Profile> getProfiles() {
        return profiles;
    }
}
