/*
 * Condition that adds nothing to the broadcaster id held by EventSubCondition.
 */
package com.mivivan.lorlara.twitch.eventsub.conditions;

public class ChannelPointRedemptionCondition extends EventSubCondition {
    public ChannelPointRedemptionCondition(String broadcasterId) {
        super(broadcasterId);
    }
}
