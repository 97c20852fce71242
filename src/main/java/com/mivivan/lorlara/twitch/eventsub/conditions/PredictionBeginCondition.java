/*
 * Condition carrying only the broadcaster id inherited from EventSubCondition.
 */
package com.mivivan.lorlara.twitch.eventsub.conditions;

public class PredictionBeginCondition extends EventSubCondition {
    public PredictionBeginCondition(String broadcasterId) {
        super(broadcasterId);
    }
}
