/*
 * Builds the EventSub subscription body for hype train progress updates on one broadcaster's
 * channel.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.HypeTrainProgressCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class HypeTrainProgressRequest extends EventSubRequest {

    /**
     * The broadcaster id becomes the condition, and the session id selects which websocket session
     * receives the events.
     */
    public HypeTrainProgressRequest(String sessionId, String broadcasterUserId) {
        setType("channel.hype_train.progress");
        setVersion("1");
        setCondition(new HypeTrainProgressCondition(broadcasterUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
