package com.mivivan.lorlara.twitch.eventsub.conditions;

import json.JsonName;

/**
 * Condition for suspicious user messages; it carries the moderator id as well as the broadcaster
 * id.
 */
public class SuspiciousUserMessageCondition extends EventSubCondition {
    public SuspiciousUserMessageCondition(String broadcasterId, String moderatorId) {
        super(broadcasterId);
        this.moderatorId = moderatorId;
    }

    @JsonName("moderator_user_id")
    private String moderatorId;
}
