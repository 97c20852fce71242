/*
 * Outer Gson model of an emote set update message: a type string and a body that holds the details
 * of the change.
 */
package com.mivivan.lorlara.data.seventv;

import com.google.gson.annotations.SerializedName;

public class EmoteSet7TVUpdateEvent {

    @SerializedName("body")
    private EmoteSet7TVUpdateEventBody body;
    @SerializedName("type")
    private String type;

    public EmoteSet7TVUpdateEventBody getBody() {
        return body;
    }

    public String getType() {
        return type;
    }
}
