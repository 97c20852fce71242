/*
 * Gson model of a host entry: a base url string and an array of Emote7TVFile entries, both
 * replaceable through setters.
 */
package com.mivivan.lorlara.data.seventv;

import com.google.gson.annotations.SerializedName;

public class Emote7TVHost {

    @SerializedName("files")
    private Emote7TVFile[] files;
    @SerializedName("url")
    private String url;

    public Emote7TVFile[] getFiles() {
        return files;
    }

    public String getUrl() {
        return url;
    }

    public void setFiles(Emote7TVFile[] files) {
        this.files = files;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
