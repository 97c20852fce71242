/*
 * Builds the channel.follow subscription body, the one request here set to version 2.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.FollowCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class FollowRequest extends EventSubRequest {

    /**
     * Both the broadcaster and moderator ids go into the condition, and the session id goes into
     * the websocket transport.
     */
    public FollowRequest(String sessionId, String broadcasterUserId, String moderatorUserId) {
        setType("channel.follow");
        setVersion("2");
        setCondition(new FollowCondition(broadcasterUserId, moderatorUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
