/*
 * Builds the EventSub subscription body for custom channel point reward redemptions on one
 * broadcaster's channel.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.ChannelPointRedemptionCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class ChannelPointRedemptionRequest extends EventSubRequest {

    /**
     * The broadcaster id becomes the condition and the session id becomes the websocket transport,
     * with no moderator id involved.
     */
    public ChannelPointRedemptionRequest(String sessionId, String broadcasterUserId) {
        setType("channel.channel_points_custom_reward_redemption.add");
        setVersion("1");
        setCondition(new ChannelPointRedemptionCondition(broadcasterUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
