/*
 * Builds the EventSub subscription body for hype train endings on one broadcaster's channel.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.HypeTrainEndCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class HypeTrainEndRequest extends EventSubRequest {

    /**
     * The broadcaster id becomes the condition, and the session id binds delivery to the websocket
     * transport.
     */
    public HypeTrainEndRequest(String sessionId, String broadcasterUserId) {
        setType("channel.hype_train.end");
        setVersion("1");
        setCondition(new HypeTrainEndCondition(broadcasterUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
