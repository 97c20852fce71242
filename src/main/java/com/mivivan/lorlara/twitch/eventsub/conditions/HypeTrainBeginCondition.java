/*
 * Condition carrying only the broadcaster id inherited from EventSubCondition.
 */
package com.mivivan.lorlara.twitch.eventsub.conditions;

public class HypeTrainBeginCondition extends EventSubCondition {
    public HypeTrainBeginCondition(String broadcasterId) {
        super(broadcasterId);
    }
}
