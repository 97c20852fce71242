/*
 * Gson maps the action name, the moderator's display name and one ModerateAction section per
 * action key. A caller reads getAction first and then the getter of the matching section, for
 * example getTimeout for "timeout". Every other section stays null. An action whose JSON key has
 * no field here leaves all sections null, since Gson skips unknown keys, so any section read must
 * allow for null.
 */
package com.mivivan.lorlara.twitch.eventsub.events;

import com.google.gson.annotations.SerializedName;

import com.mivivan.lorlara.twitch.eventsub.data.ModerateAction;

/**
 * Gson model of the channel.moderate event. Only the section named by action is set; the others
 * stay null.
 */
public class ModerateEvent {
    @SerializedName("action")
    private String action;
    /**
     * Shared by the add and remove actions for blocked and permitted terms, so only action, not
     * the section, tells which change happened.
     */
    @SerializedName("automod_terms")
    private ModerateAction automodTerms;
    @SerializedName("ban")
    private ModerateAction ban;
    @SerializedName("delete")
    private ModerateAction delete;
    @SerializedName("followers")
    private ModerateAction followers;
    @SerializedName("mod")
    private ModerateAction mod;
    /**
     * The display name of the moderator who acted, not the login.
     */
    @SerializedName("moderator_user_name")
    private String moderatorUsername;
    @SerializedName("slow")
    private ModerateAction slow;
    @SerializedName("timeout")
    private ModerateAction timeout;
    @SerializedName("unban")
    private ModerateAction unban;
    @SerializedName("unmod")
    private ModerateAction unmod;
    @SerializedName("untimeout")
    private ModerateAction untimeout;
    @SerializedName("unvip")
    private ModerateAction unvip;
    @SerializedName("vip")
    private ModerateAction vip;

    public String getAction() {
        return action;
    }

    public ModerateAction getAutomodTerms() {
        return automodTerms;
    }

    public ModerateAction getBan() {
        return ban;
    }

    public ModerateAction getDelete() {
        return delete;
    }

    public ModerateAction getFollowers() {
        return followers;
    }

    public ModerateAction getMod() {
        return mod;
    }

    public String getModeratorUsername() {
        return moderatorUsername;
    }

    public ModerateAction getSlow() {
        return slow;
    }

    public ModerateAction getTimeout() {
        return timeout;
    }

    public ModerateAction getUnban() {
        return unban;
    }

    public ModerateAction getUnmod() {
        return unmod;
    }

    public ModerateAction getUntimeout() {
        return untimeout;
    }

    public ModerateAction getUnvip() {
        return unvip;
    }

    public ModerateAction getVip() {
        return vip;
    }
}
