/*
 * Condition with no fields of its own, only the inherited broadcaster id.
 */
package com.mivivan.lorlara.twitch.eventsub.conditions;

public class StreamOfflineCondition extends EventSubCondition {
    public StreamOfflineCondition(String broadcasterId) {
        super(broadcasterId);
    }
}
