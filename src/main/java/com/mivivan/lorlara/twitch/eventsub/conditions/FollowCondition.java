package com.mivivan.lorlara.twitch.eventsub.conditions;

import json.JsonName;

/**
 * Follow condition; it adds a moderator_user_id alongside the broadcaster id.
 */
public class FollowCondition extends EventSubCondition {
    public FollowCondition(String broadcasterId, String moderatorId) {
        super(broadcasterId);
        this.moderatorId = moderatorId;
    }

    @JsonName("moderator_user_id")
    private String moderatorId;
}
