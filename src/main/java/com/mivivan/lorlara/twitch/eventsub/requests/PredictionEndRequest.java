/*
 * Builds the EventSub subscription body for prediction endings on one broadcaster's channel.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.PredictionEndCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class PredictionEndRequest extends EventSubRequest {

    /**
     * The broadcaster id becomes the condition, and the session id binds delivery to that
     * websocket session.
     */
    public PredictionEndRequest(String sessionId, String broadcasterUserId) {
        setType("channel.prediction.end");
        setVersion("1");
        setCondition(new PredictionEndCondition(broadcasterUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
