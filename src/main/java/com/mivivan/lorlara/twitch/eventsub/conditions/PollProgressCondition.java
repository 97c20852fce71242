/*
 * Condition that adds nothing to the broadcaster id from EventSubCondition.
 */
package com.mivivan.lorlara.twitch.eventsub.conditions;

public class PollProgressCondition extends EventSubCondition {
    public PollProgressCondition(String broadcasterId) {
        super(broadcasterId);
    }
}
