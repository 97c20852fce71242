/*
 * Builds the EventSub subscription body for predictions being locked on one broadcaster's channel.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.PredictionLockCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class PredictionLockRequest extends EventSubRequest {

    /**
     * The broadcaster id becomes the condition, and the session id binds delivery to that
     * websocket session.
     */
    public PredictionLockRequest(String sessionId, String broadcasterUserId) {
        setType("channel.prediction.lock");
        setVersion("1");
        setCondition(new PredictionLockCondition(broadcasterUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
