/*
 * Condition that adds nothing to the broadcaster id from EventSubCondition.
 */
package com.mivivan.lorlara.twitch.eventsub.conditions;

public class PredictionLockCondition extends EventSubCondition {
    public PredictionLockCondition(String broadcasterId) {
        super(broadcasterId);
    }
}
