/*
 * Condition pairing the inherited broadcaster id with a moderator id that Gson writes under
 * moderator_user_id.
 */
package com.mivivan.lorlara.twitch.eventsub.conditions;

import com.google.gson.annotations.SerializedName;

public class SuspiciousUserUpdateCondition extends EventSubCondition {
    public SuspiciousUserUpdateCondition(String broadcasterId, String moderatorId) {
        super(broadcasterId);
        this.moderatorId = moderatorId;
    }

    @SerializedName("moderator_user_id")
    private String moderatorId;
}
