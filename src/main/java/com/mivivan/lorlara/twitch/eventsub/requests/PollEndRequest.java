/*
 * Builds the EventSub subscription body for poll endings on one broadcaster's channel.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.PollEndCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class PollEndRequest extends EventSubRequest {

    /**
     * The broadcaster id goes into the condition, and the session id goes into the websocket
     * transport.
     */
    public PollEndRequest(String sessionId, String broadcasterUserId) {
        setType("channel.poll.end");
        setVersion("1");
        setCondition(new PollEndCondition(broadcasterUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
