/*
 * Builds the EventSub subscription body for changes to a user's suspicious status in a channel,
 * scoped by broadcaster and moderator ids.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.SuspiciousUserUpdateCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class SuspiciousUserUpdateRequest extends EventSubRequest {

    /**
     * The session id goes only into the websocket transport, and both user ids go into the
     * condition.
     */
    public SuspiciousUserUpdateRequest(String sessionId, String broadcasterUserId, String moderatorUserId) {
        setType("channel.suspicious_user.update");
        setVersion("1");
        setCondition(new SuspiciousUserUpdateCondition(broadcasterUserId, moderatorUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
