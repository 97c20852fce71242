/*
 * Condition carrying only the broadcaster id inherited from EventSubCondition.
 */
package com.mivivan.lorlara.twitch.eventsub.conditions;

public class PollBeginCondition extends EventSubCondition {
    public PollBeginCondition(String broadcasterId) {
        super(broadcasterId);
    }
}
