/*
 * Gson fills the display name and the voice_id field of one entry; either stays null when the JSON
 * lacks it.
 */
package com.mivivan.lorlara.data.elevenlabs;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the ElevenLabs voice list.
 */
public class Voice {

    @SerializedName("name")
    private String name;
    @SerializedName("voice_id")
    private String voiceId;

    public String getName() {
        return name;
    }

    public String getVoiceId() {
        return voiceId;
    }
}
