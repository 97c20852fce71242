/*
 * Builds the EventSub subscription body for poll progress updates on one broadcaster's channel.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.PollProgressCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class PollProgressRequest extends EventSubRequest {

    /**
     * The broadcaster id goes into the condition, and the session id picks the websocket session
     * for delivery.
     */
    public PollProgressRequest(String sessionId, String broadcasterUserId) {
        setType("channel.poll.progress");
        setVersion("1");
        setCondition(new PollProgressCondition(broadcasterUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
