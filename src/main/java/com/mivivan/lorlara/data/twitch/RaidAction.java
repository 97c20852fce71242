/*
 * Gson model of a raid: the creator, source and target ids, the target's login, display name and
 * profile image url, a viewer count, and two second counts. The numeric fields use Integer, so a
 * key absent from the JSON leaves null, and callers must check for null before unboxing. The
 * extra-property map changes only through setAdditionalProperty.
 */
package com.mivivan.lorlara.data.twitch;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class RaidAction {

    @SerializedName("creator_id")
    private String creatorId;
    /**
     * A count of seconds read from force_raid_now_seconds; null when the key is absent.
     */
    @SerializedName("force_raid_now_seconds")
    private Integer forceRaidNowSeconds;
    @SerializedName("id")
    private String id;
    @SerializedName("source_id")
    private String sourceId;
    @SerializedName("target_display_name")
    private String targetDisplayName;
    @SerializedName("target_id")
    private String targetId;
    @SerializedName("target_login")
    private String targetLogin;
    @SerializedName("target_profile_image")
    private String targetProfileImage;
    /**
     * A count of seconds read from transition_jitter_seconds; null when the key is absent, which
     * differs from an explicit 0.
     */
    @SerializedName("transition_jitter_seconds")
    private Integer transitionJitterSeconds;
    /**
     * Null when the key is absent, so it cannot be compared with an int without a null check.
     */
    @SerializedName("viewer_count")
    private Integer viewerCount;

    /**
     * Final and created with the object; setAdditionalProperty is the only code here that puts
     * entries into it.
     */
    private final Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * Returns the map itself rather than a copy, so callers that change it change this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public Integer getForceRaidNowSeconds() {
        return forceRaidNowSeconds;
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTargetDisplayName() {
        return targetDisplayName;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetLogin() {
        return targetLogin;
    }

    public String getTargetProfileImage() {
        return targetProfileImage;
    }

    public Integer getTransitionJitterSeconds() {
        return transitionJitterSeconds;
    }

    public Integer getViewerCount() {
        return viewerCount;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setForceRaidNowSeconds(Integer forceRaidNowSeconds) {
        this.forceRaidNowSeconds = forceRaidNowSeconds;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTargetDisplayName(String targetDisplayName) {
        this.targetDisplayName = targetDisplayName;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetLogin(String targetLogin) {
        this.targetLogin = targetLogin;
    }

    public void setTargetProfileImage(String targetProfileImage) {
        this.targetProfileImage = targetProfileImage;
    }

    public void setTransitionJitterSeconds(Integer transitionJitterSeconds) {
        this.transitionJitterSeconds = transitionJitterSeconds;
    }

    public void setViewerCount(Integer viewerCount) {
        this.viewerCount = viewerCount;
    }
}
