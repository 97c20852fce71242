/*
 * Gson model of an emote value inside a pulled entry. Its keys and getters match Emote7TV field
 * for field, but it has no method that builds a pattern from the name.
 */
package com.mivivan.lorlara.data.seventv;

import com.google.gson.annotations.SerializedName;

public class EmoteSet7TVUpdateEventValue {

    @SerializedName("actor_id")
    private String actorId;
    @SerializedName("data")
    private Emote7TVData data;
    @SerializedName("flags")
    private int flags;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("timestamp")
    private String timestamp;

    public String getActorId() {
        return actorId;
    }

    public Emote7TVData getData() {
        return data;
    }

    public int getFlags() {
        return flags;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
