/*
 * Builds the EventSub subscription body for shoutouts created in a channel, scoped by broadcaster
 * and moderator ids.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.ShoutoutCreateCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class ShoutoutCreateRequest extends EventSubRequest {

    /**
     * The session id fills only the websocket transport, and both user ids fill the condition in
     * the same order.
     */
    public ShoutoutCreateRequest(String sessionId, String broadcasterUserId, String moderatorUserId) {
        setType("channel.shoutout.create");
        setVersion("1");
        setCondition(new ShoutoutCreateCondition(broadcasterUserId, moderatorUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
