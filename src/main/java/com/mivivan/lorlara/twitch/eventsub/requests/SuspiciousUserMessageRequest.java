/*
 * Builds the EventSub subscription body for chat messages from users marked suspicious in a
 * channel, scoped by broadcaster and moderator ids.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.SuspiciousUserMessageCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class SuspiciousUserMessageRequest extends EventSubRequest {

    /**
     * The session id goes only into the websocket transport, and both user ids go into the
     * condition.
     */
    public SuspiciousUserMessageRequest(String sessionId, String broadcasterUserId, String moderatorUserId) {
        setType("channel.suspicious_user.message");
        setVersion("1");
        setCondition(new SuspiciousUserMessageCondition(broadcasterUserId, moderatorUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
