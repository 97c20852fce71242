/*
 * Condition with no fields of its own, only the inherited broadcaster id.
 */
package com.mivivan.lorlara.twitch.eventsub.conditions;

public class ChannelPointAutoRedemptionCondition extends EventSubCondition {
    public ChannelPointAutoRedemptionCondition(String broadcasterId) {
        super(broadcasterId);
    }
}
