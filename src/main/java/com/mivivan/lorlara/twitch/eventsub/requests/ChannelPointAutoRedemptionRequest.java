/*
 * Builds the EventSub subscription body for automatic channel point reward redemptions, which is a
 * separate type string from custom reward redemptions.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.ChannelPointAutoRedemptionCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class ChannelPointAutoRedemptionRequest extends EventSubRequest {

    /**
     * Only the broadcaster id is needed for the condition, and the session id selects the
     * websocket transport.
     */
    public ChannelPointAutoRedemptionRequest(String sessionId, String broadcasterUserId) {
        setType("channel.channel_points_automatic_reward_redemption.add");
        setVersion("1");
        setCondition(new ChannelPointAutoRedemptionCondition(broadcasterUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
