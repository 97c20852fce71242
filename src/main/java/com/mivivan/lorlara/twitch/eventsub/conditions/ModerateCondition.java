/*
 * Condition adding a moderator id, which Gson serializes as moderator_user_id beside
 * broadcaster_user_id.
 */
package com.mivivan.lorlara.twitch.eventsub.conditions;

import com.google.gson.annotations.SerializedName;

public class ModerateCondition extends EventSubCondition {
    public ModerateCondition(String broadcasterId, String moderatorId) {
        super(broadcasterId);
        this.moderatorId = moderatorId;
    }

    @SerializedName("moderator_user_id")
    private String moderatorId;
}
