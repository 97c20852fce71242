/*
 * Condition carrying only the broadcaster id inherited from EventSubCondition.
 */
package com.mivivan.lorlara.twitch.eventsub.conditions;

public class AdBreakBeginCondition extends EventSubCondition {
    public AdBreakBeginCondition(String broadcasterId) {
        super(broadcasterId);
    }
}
