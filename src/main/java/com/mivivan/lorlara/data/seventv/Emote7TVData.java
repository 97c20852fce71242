/*
 * Gson maps the nested host object; host stays null when the entry has no "host" field.
 */
package com.mivivan.lorlara.data.seventv;

import com.google.gson.annotations.SerializedName;

/**
 * The emote data of a 7TV emote set entry; only where its images are hosted is read.
 */
public class Emote7TVData {

    @SerializedName("host")
    private Emote7TVHost host;

    public Emote7TVHost getHost() {
        return host;
    }
}
