/*
 * Condition that adds nothing to the broadcaster id from EventSubCondition.
 */
package com.mivivan.lorlara.twitch.eventsub.conditions;

public class HypeTrainProgressCondition extends EventSubCondition {
    public HypeTrainProgressCondition(String broadcasterId) {
        super(broadcasterId);
    }
}
