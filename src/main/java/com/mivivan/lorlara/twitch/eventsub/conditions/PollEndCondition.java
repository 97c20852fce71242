/*
 * Condition with no fields of its own, only the inherited broadcaster id.
 */
package com.mivivan.lorlara.twitch.eventsub.conditions;

public class PollEndCondition extends EventSubCondition {
    public PollEndCondition(String broadcasterId) {
        super(broadcasterId);
    }
}
