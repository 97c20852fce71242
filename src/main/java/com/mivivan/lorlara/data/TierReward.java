/*
 * Holds one audio reward tied to a user and a subscription tier as a serializable bean: an id, a
 * user id, a tier label, an audio file and a volume. The tier is a free string, and TIER_2 and
 * TIER_3 supply the two labels declared here. The full constructor sets every field including Id,
 * while the no-argument constructor leaves them all null.
 */
package com.mivivan.lorlara.data;

import java.io.Serializable;

public class TierReward implements Serializable
{
    public static final String TIER_2 = "Tier 2";
    public static final String TIER_3 = "Tier 3";
    private Integer Id;
    private String UserId;
    private String Tier;
    private String AudioFile;
    private Integer AudioVolume;

    public TierReward() { }

    public TierReward(Integer id, String userId, String tier, String audioFile, Integer audioVolume)
    {
        Id = id;
        UserId = userId;
        Tier = tier;
        AudioFile = audioFile;
        AudioVolume = audioVolume;
    }


    public String getAudioFile()
    {
        return AudioFile;
    }

    public Integer getAudioVolume()
    {
        return AudioVolume;
    }

    public Integer getId()
    {
        return Id;
    }

    public String getTier()
    {
        return Tier;
    }

    public String getUserId()
    {
        return UserId;
    }

    public void setAudioFile(String audioFile)
    {
        AudioFile = audioFile;
    }

    public void setAudioVolume(Integer audioVolume)
    {
        AudioVolume = audioVolume;
    }

    public void setId(Integer id)
    {
        Id = id;
    }

    public void setTier(String tier)
    {
        Tier = tier;
    }

    public void setUserId(String userId)
    {
        UserId = userId;
    }
}
