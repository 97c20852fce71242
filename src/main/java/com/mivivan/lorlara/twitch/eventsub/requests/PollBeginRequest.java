/*
 * Builds the EventSub subscription body for poll starts on one broadcaster's channel.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.PollBeginCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class PollBeginRequest extends EventSubRequest {

    /**
     * The broadcaster id goes into the condition, and the session id goes into the websocket
     * transport.
     */
    public PollBeginRequest(String sessionId, String broadcasterUserId) {
        setType("channel.poll.begin");
        setVersion("1");
        setCondition(new PollBeginCondition(broadcasterUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
