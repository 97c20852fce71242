/*
 * Gson model of a moderation event: the action, its string arguments, the creator's name and id,
 * the target's id and login, a creation time and a type. The extra-property map is created once,
 * changes only through setAdditionalProperty, and is handed out as the map itself.
 */
package com.mivivan.lorlara.data.twitch;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ModeratorAction {

    /**
     * The field is named action but reads the JSON key moderation_action, so JSON using "action"
     * would leave it null.
     */
    @SerializedName("moderation_action")
    private String action;
    /**
     * setArgs stores the caller's array reference and getArgs returns that same array, so writes
     * through either one change this object's arguments.
     */
    @SerializedName("args")
    private String[] args;
    /**
     * Kept as the raw JSON string; it is not parsed into a time value here.
     */
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("created_by")
    private String createdBy;
    @SerializedName("created_by_user_id")
    private String createdByUserId;
    @SerializedName("target_user_id")
    private String targetUserId;
    @SerializedName("target_user_login")
    private String targetUserLogin;
    @SerializedName("type")
    private String type;

    /**
     * Final and created with the object. HashMap put replaces an earlier value when a name
     * repeats.
     */
    private final Map<String, Object> additionalProperties = new HashMap<>();

    public String getAction() {
        return action;
    }

    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public String[] getArgs() {
        return args;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedByUserId() {
        return createdByUserId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getTargetUserLogin() {
        return targetUserLogin;
    }

    public String getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Adds or overwrites one entry in the map returned by getAdditionalProperties.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setArgs(String[] args) {
        this.args = args;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedByUserId(String createdByUserId) {
        this.createdByUserId = createdByUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setTargetUserLogin(String targetUserLogin) {
        this.targetUserLogin = targetUserLogin;
    }

    public void setType(String type) {
        this.type = type;
    }
}
