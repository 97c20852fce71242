/*
 * Gson reads each file's name and format as plain strings; either stays null when the JSON lacks
 * it.
 */
package com.mivivan.lorlara.data.seventv;

import com.google.gson.annotations.SerializedName;

/**
 * One image file of a 7TV emote host, for example name "2x.webp" with format "WEBP".
 */
public class Emote7TVFile {

    @SerializedName("format")
    private String format;
    @SerializedName("name")
    private String name;

    public String getFormat() {
        return format;
    }

    public String getName() {
        return name;
    }
}
