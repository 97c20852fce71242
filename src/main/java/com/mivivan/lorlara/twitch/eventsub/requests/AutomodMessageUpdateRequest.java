/*
 * Builds the EventSub subscription body for status changes of automod-held messages, scoped to a
 * broadcaster and a moderator.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.AutomodMessageUpdateCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class AutomodMessageUpdateRequest extends EventSubRequest {

    /**
     * The session id goes only into the websocket transport, and both user ids go into the
     * condition.
     */
    public AutomodMessageUpdateRequest(String sessionId, String broadcasterUserId, String moderatorUserId) {
        setType("automod.message.update");
        setVersion("1");
        setCondition(new AutomodMessageUpdateCondition(broadcasterUserId, moderatorUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
