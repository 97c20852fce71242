/*
 * Gson fills only the requesting viewer's username, which stays null if the JSON lacks it.
 */
package com.mivivan.lorlara.data.melnolor;

import com.google.gson.annotations.SerializedName;

/**
 * The viewer who requested a media item.
 */
public class MediaRequestUser {

    @SerializedName("username")
    private String username;

    public String getUsername() {
        return username;
    }
}
