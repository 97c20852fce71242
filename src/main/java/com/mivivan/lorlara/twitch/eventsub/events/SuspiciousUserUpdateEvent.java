/*
 * Gson fills the display names of the moderator who changed the treatment and of the affected
 * user, plus the new low-trust status. No ids are kept, so this event can be shown but not matched
 * to a user by id.
 */
package com.mivivan.lorlara.twitch.eventsub.events;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the channel.suspicious_user.update event. lowTrustStatus is none, active_monitoring
 * or restricted.
 */
public class SuspiciousUserUpdateEvent {
    @SerializedName("low_trust_status")
    private String lowTrustStatus;
    @SerializedName("moderator_user_name")
    private String moderatorUsername;
    @SerializedName("user_name")
    private String userName;

    public String getLowTrustStatus() {
        return lowTrustStatus;
    }

    public String getModeratorUsername() {
        return moderatorUsername;
    }

    public String getUserName() {
        return userName;
    }
}
