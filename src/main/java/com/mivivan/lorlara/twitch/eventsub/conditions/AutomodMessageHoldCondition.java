/*
 * Condition adding a moderator id, which Gson serializes as moderator_user_id next to the
 * inherited broadcaster_user_id.
 */
package com.mivivan.lorlara.twitch.eventsub.conditions;

import com.google.gson.annotations.SerializedName;

public class AutomodMessageHoldCondition extends EventSubCondition {
    public AutomodMessageHoldCondition(String broadcasterId, String moderatorId) {
        super(broadcasterId);
        this.moderatorId = moderatorId;
    }

    @SerializedName("moderator_user_id")
    private String moderatorId;
}
