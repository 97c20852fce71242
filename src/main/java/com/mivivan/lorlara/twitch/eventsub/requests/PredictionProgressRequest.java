/*
 * Builds the EventSub subscription body for prediction progress updates on one broadcaster's
 * channel.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.PredictionProgressCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class PredictionProgressRequest extends EventSubRequest {

    /**
     * The broadcaster id becomes the condition, and the session id selects the websocket session
     * that receives the events.
     */
    public PredictionProgressRequest(String sessionId, String broadcasterUserId) {
        setType("channel.prediction.progress");
        setVersion("1");
        setCondition(new PredictionProgressCondition(broadcasterUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
