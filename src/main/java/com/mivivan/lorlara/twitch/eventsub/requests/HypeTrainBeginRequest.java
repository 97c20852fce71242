/*
 * Builds the EventSub subscription body for hype train starts on one broadcaster's channel.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.HypeTrainBeginCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class HypeTrainBeginRequest extends EventSubRequest {

    /**
     * The broadcaster id becomes the condition, and the session id binds delivery to the websocket
     * transport.
     */
    public HypeTrainBeginRequest(String sessionId, String broadcasterUserId) {
        setType("channel.hype_train.begin");
        setVersion("1");
        setCondition(new HypeTrainBeginCondition(broadcasterUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
