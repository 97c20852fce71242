/*
 * Gson model of one entry added in an update. The JSON "value" key maps to the emote field, so
 * getEmote returns it as an Emote7TV, alongside type, key and index.
 */
package com.mivivan.lorlara.data.seventv;

import com.google.gson.annotations.SerializedName;

public class EmoteSet7TVUpdateEventPushed {

    @SerializedName("value")
    private Emote7TV emote;
    @SerializedName("index")
    private int index;
    @SerializedName("key")
    private String key;
    @SerializedName("type")
    private String type;

    public Emote7TV getEmote() {
        return emote;
    }

    public int getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }
}
