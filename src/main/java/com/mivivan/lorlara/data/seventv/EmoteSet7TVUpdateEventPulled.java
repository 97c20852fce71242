/*
 * Gson model of one entry removed in an update: a type, a key and an index, plus value and
 * old_value, both parsed as EmoteSet7TVUpdateEventValue. The index defaults to 0 when its key is
 * absent, so 0 alone does not show that the key was present.
 */
package com.mivivan.lorlara.data.seventv;

import com.google.gson.annotations.SerializedName;

public class EmoteSet7TVUpdateEventPulled {

    @SerializedName("index")
    private int index;
    @SerializedName("key")
    private String key;
    @SerializedName("old_value")
    private EmoteSet7TVUpdateEventValue oldValue;
    @SerializedName("type")
    private String type;
    @SerializedName("value")
    private EmoteSet7TVUpdateEventValue value;

    public int getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }

    public EmoteSet7TVUpdateEventValue getOldValue() {
        return oldValue;
    }

    public String getType() {
        return type;
    }

    public EmoteSet7TVUpdateEventValue getValue() {
        return value;
    }
}
