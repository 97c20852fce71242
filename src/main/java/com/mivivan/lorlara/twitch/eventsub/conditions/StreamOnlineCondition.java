/*
 * Condition carrying only the broadcaster id inherited from EventSubCondition.
 */
package com.mivivan.lorlara.twitch.eventsub.conditions;

public class StreamOnlineCondition extends EventSubCondition {
    public StreamOnlineCondition(String broadcasterId) {
        super(broadcasterId);
    }
}
