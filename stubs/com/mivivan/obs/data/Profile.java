// Stands in for obs-websocket 4.9's profile, as ListProfiles lists it.
package com.mivivan.obs.data;

import com.google.gson.annotations.SerializedName;

public class Profile {
    @SerializedName("profile-name")
    private String name;

    public String getName() {
        return name;
    }
}
