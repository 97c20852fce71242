/*
 * Gson reads the id, username and display name from the actor object of an update event, each left
 * null when missing; the getters return them as read.
 */
package com.mivivan.lorlara.data.seventv;

import com.google.gson.annotations.SerializedName;

/**
 * The 7TV user who changed an emote set.
 */
public class EmoteSet7TVUpdateEventActor {

    @SerializedName("display_name")
    private String displayName;
    @SerializedName("id")
    private String id;
    @SerializedName("username")
    private String username;

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }
}
