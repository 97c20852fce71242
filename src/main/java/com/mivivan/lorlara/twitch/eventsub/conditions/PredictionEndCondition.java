/*
 * Condition with no fields of its own, only the inherited broadcaster id.
 */
package com.mivivan.lorlara.twitch.eventsub.conditions;

public class PredictionEndCondition extends EventSubCondition {
    public PredictionEndCondition(String broadcasterId) {
        super(broadcasterId);
    }
}
