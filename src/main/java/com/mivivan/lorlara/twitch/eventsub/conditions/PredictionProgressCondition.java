/*
 * Condition carrying only the broadcaster id inherited from EventSubCondition.
 */
package com.mivivan.lorlara.twitch.eventsub.conditions;

public class PredictionProgressCondition extends EventSubCondition {
    public PredictionProgressCondition(String broadcasterId) {
        super(broadcasterId);
    }
}
