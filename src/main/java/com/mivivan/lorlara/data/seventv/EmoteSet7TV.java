/*
 * Read-only Gson model of an emote set: id, name, capacity, emote count and the Emote7TV array.
 * emoteCount is read from its own key and is not derived from the array's length.
 */
package com.mivivan.lorlara.data.seventv;

import com.google.gson.annotations.SerializedName;

public class EmoteSet7TV {

    @SerializedName("capacity")
    private int capacity;
    @SerializedName("emote_count")
    private int emoteCount;
    @SerializedName("emotes")
    private Emote7TV[] emotes;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public int getCapacity() {
        return capacity;
    }

    public int getEmoteCount() {
        return emoteCount;
    }

    public Emote7TV[] getEmotes() {
        return emotes;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
