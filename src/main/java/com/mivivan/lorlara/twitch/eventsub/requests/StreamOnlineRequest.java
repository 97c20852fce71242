/*
 * Builds the EventSub subscription body for a broadcaster's stream going live.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.StreamOnlineCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class StreamOnlineRequest extends EventSubRequest {

    /**
     * The type string has no channel prefix. The broadcaster id forms the condition, and the
     * session id forms the transport.
     */
    public StreamOnlineRequest(String sessionId, String broadcasterUserId) {
        setType("stream.online");
        setVersion("1");
        setCondition(new StreamOnlineCondition(broadcasterUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
