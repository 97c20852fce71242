/*
 * Builds the EventSub subscription body for ad break starts on one broadcaster's channel. Events
 * are delivered over the websocket session whose id the caller passes in.
 */
package com.mivivan.lorlara.twitch.eventsub.requests;

import com.mivivan.lorlara.twitch.eventsub.conditions.AdBreakBeginCondition;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubSubscriptionTransport;

public class AdBreakBeginRequest extends EventSubRequest {

    public AdBreakBeginRequest(String sessionId, String broadcasterUserId) {
        setType("channel.ad_break.begin");
        setVersion("1");
        setCondition(new AdBreakBeginCondition(broadcasterUserId));
        setTransport(new EventSubSubscriptionTransport("websocket", sessionId));
    }
}
