/*
 * Condition with no fields of its own, only the inherited broadcaster id.
 */
package com.mivivan.lorlara.twitch.eventsub.conditions;

public class HypeTrainEndCondition extends EventSubCondition {
    public HypeTrainEndCondition(String broadcasterId) {
        super(broadcasterId);
    }
}
