/*
 * Holds one text-to-speech voice choice as a serializable bean: a prefix, model and voice
 * identifiers with display names, two tuning values named stability and similarity boost, an audio
 * volume and a default flag. The constructor sets voiceId, prefix and model to empty strings so
 * they are non-null from the start. modelName and voiceName stay null, and the numeric and boolean
 * fields start at zero and false.
 */
package com.mivivan.lorlara.data;

import java.io.Serializable;

public class TTSVoice implements Serializable
{
    private boolean isDefault;
    private String prefix;
    private String model;
    private String modelName;
    private String voiceId;
    private String voiceName;
    private double stability;
    private double similarityBoost;
    private int audioVolume;

    public TTSVoice()
    {
        this.voiceId = "";
        this.prefix = "";
        this.model = "";
    }

    public int getAudioVolume()
    {
        return audioVolume;
    }

    public String getModel()
    {
        return model;
    }

    public String getModelName()
    {
        return modelName;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public double getSimilarityBoost()
    {
        return similarityBoost;
    }

    public double getStability()
    {
        return stability;
    }

    public String getVoiceId()
    {
        return voiceId;
    }

    public String getVoiceName()
    {
        return voiceName;
    }

    public boolean isDefault()
    {
        return isDefault;
    }

    public void setAudioVolume(int audioVolume)
    {
        this.audioVolume = audioVolume;
    }

    public void setDefault(boolean aDefault)
    {
        isDefault = aDefault;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public void setModelName(String modelName)
    {
        this.modelName = modelName;
    }

    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    public void setSimilarityBoost(double similarityBoost)
    {
        this.similarityBoost = similarityBoost;
    }

    public void setStability(double stability)
    {
        this.stability = stability;
    }

    public void setVoiceId(String voiceId)
    {
        this.voiceId = voiceId;
    }

    public void setVoiceName(String voiceName)
    {
        this.voiceName = voiceName;
    }

    /**
     * Joins prefix and voice name with " | ". Example: prefix "!v" and name "Anna" give "!v |
     * Anna". On a freshly constructed voice voiceName is still null, so the result is " | null".
     */
    public String toString()
    {
        return this.getPrefix() + " | " + this.getVoiceName();
    }

}
