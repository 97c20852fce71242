/*
 * Gson model of an update's details: the set id, an int kind, the actor, and the arrays of pulled
 * and pushed entries. Pushed entries carry Emote7TV values, while pulled entries carry
 * EmoteSet7TVUpdateEventValue, so each side is read through its own class. An absent array stays
 * null.
 */
package com.mivivan.lorlara.data.seventv;

import com.google.gson.annotations.SerializedName;

public class EmoteSet7TVUpdateEventBody {

    @SerializedName("actor")
    private EmoteSet7TVUpdateEventActor actor;
    @SerializedName("id")
    private String id;
    @SerializedName("kind")
    private int kind;
    @SerializedName("pulled")
    private EmoteSet7TVUpdateEventPulled[] pulled;
    @SerializedName("pushed")
    private EmoteSet7TVUpdateEventPushed[] pushed;

    public EmoteSet7TVUpdateEventActor getActor() {
        return actor;
    }

    public String getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    public EmoteSet7TVUpdateEventPulled[] getPulled() {
        return pulled;
    }

    public EmoteSet7TVUpdateEventPushed[] getPushed() {
        return pushed;
    }
}
