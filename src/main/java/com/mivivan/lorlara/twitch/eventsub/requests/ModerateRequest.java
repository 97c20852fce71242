/*
 * Builds the EventSub subscription body for moderation actions in a channel, scoped by broadcaster
 * and moderator ids.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.ModerateCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class ModerateRequest extends EventSubRequest {

    /**
     * The session id fills only the transport, and the two user ids fill the condition in the same
     * order.
     */
    public ModerateRequest(String sessionId, String broadcasterUserId, String moderatorUserId) {
        setType("channel.moderate");
        setVersion("1");
        setCondition(new ModerateCondition(broadcasterUserId, moderatorUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
