/*
 * Gson model of one emote in a set: its name, id, flags, actor, timestamp and nested data object.
 * generatePatterns turns the name into a regular expression for finding the emote in text.
 */
package com.mivivan.lorlara.data.seventv;

import com.google.gson.annotations.SerializedName;

import java.util.regex.Pattern;

public class Emote7TV {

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

    /**
     * Pattern.quote makes every character of the name match literally. The leading \b needs a word
     * boundary before the name, and the group needs end of input, a space or a carriage return
     * after it. So "Kappa" matches in "hi Kappa" but not in "xKappa", "Kappa123" or "Kappa,".
     */
    public Pattern generatePatterns() {
        return Pattern.compile("\\b" + Pattern.quote(name) + "($| |\r)");
    }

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
