/*
 * Builds the EventSub subscription body for messages that automod holds in one channel, filtered
 * by both a broadcaster id and a moderator id.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.AutomodMessageHoldCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class AutomodMessageHoldRequest extends EventSubRequest {

    /**
     * The session id only fills the transport, and the two user ids go into the condition in the
     * same order.
     */
    public AutomodMessageHoldRequest(String sessionId, String broadcasterUserId, String moderatorUserId) {
        setType("automod.message.hold");
        setVersion("1");
        setCondition(new AutomodMessageHoldCondition(broadcasterUserId, moderatorUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
