/*
 * Builds the EventSub subscription body for prediction starts on one broadcaster's channel.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.PredictionBeginCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class PredictionBeginRequest extends EventSubRequest {

    /**
     * The broadcaster id becomes the condition, and the session id binds delivery to that
     * websocket session.
     */
    public PredictionBeginRequest(String sessionId, String broadcasterUserId) {
        setType("channel.prediction.begin");
        setVersion("1");
        setCondition(new PredictionBeginCondition(broadcasterUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
