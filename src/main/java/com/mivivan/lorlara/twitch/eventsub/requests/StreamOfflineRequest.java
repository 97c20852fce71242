/*
 * Builds the EventSub subscription body for a broadcaster's stream going offline.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.StreamOfflineCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class StreamOfflineRequest extends EventSubRequest {

    /**
     * Unlike most types here, this type string has no channel prefix. The broadcaster id forms the
     * condition, and the session id forms the transport.
     */
    public StreamOfflineRequest(String sessionId, String broadcasterUserId) {
        setType("stream.offline");
        setVersion("1");
        setCondition(new StreamOfflineCondition(broadcasterUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
