/*
 * Checks that one channel.prediction.end notification parses with Gson in two passes. The first
 * pass reads the message into EventSubResponse and checks its metadata. The second reads the
 * payload's event into PredictionEvent, with its winner and outcome counts.
 */
package com.mivivan.lorlara.twitch.eventsub.events;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.mivivan.lorlara.twitch.eventsub.data.EventSubResponse;

import org.junit.Test;

/**
 * Reads an EventSub channel.prediction.end notification the way EventSubListener does: the whole
 * message into EventSubResponse, then the event object into PredictionEvent.
 */
public class PredictionEventPayloadTest {

    /**
     * The winning_outcome_id "o2" is the id of the second outcome, whose title is "No". The
     * asserts below depend on that pairing and on the outcomes keeping their JSON order.
     */
    private static final String NOTIFICATION = "{"
            + "\"metadata\":{\"message_id\":\"m1\",\"message_type\":\"notification\","
            + "\"message_timestamp\":\"2024-01-01T00:05:00Z\","
            + "\"subscription_type\":\"channel.prediction.end\",\"subscription_version\":\"1\"},"
            + "\"payload\":{\"subscription\":{\"id\":\"s1\",\"type\":\"channel.prediction.end\"},"
            + "\"event\":{\"id\":\"p1\",\"broadcaster_user_id\":\"1337\","
            + "\"title\":\"Win the next round?\",\"winning_outcome_id\":\"o2\","
            + "\"outcomes\":["
            + "{\"id\":\"o1\",\"title\":\"Yes\",\"color\":\"blue\",\"users\":2,\"channel_points\":300},"
            + "{\"id\":\"o2\",\"title\":\"No\",\"color\":\"pink\",\"users\":5,\"channel_points\":1200}],"
            + "\"status\":\"resolved\",\"started_at\":\"2024-01-01T00:00:00Z\","
            + "\"ended_at\":\"2024-01-01T00:05:00Z\"}}}";

    @Test
    public void endedPredictionShowsWinnerAndOutcomes() {
        Gson gson = new Gson();
        // The metadata says which subscription fired; its type is what tells a reader to parse the
        // event as a PredictionEvent.
        EventSubResponse response = gson.fromJson(NOTIFICATION, EventSubResponse.class);
        assertEquals("notification", response.getMetaData().getMessageType());
        assertEquals("channel.prediction.end", response.getMetaData().getSubscriptionType());

        // The same Gson instance parses the payload's event a second time, now into the class that
        // fits this subscription type.
        PredictionEvent event = gson.fromJson(response.getPayload().getEvent(), PredictionEvent.class);
        assertEquals("resolved", event.getStatus());
        assertEquals("Win the next round?", event.getTitle());
        // getResult is expected to give a title, not an id. Here "o2" matches outcomes[1], so the
        // result is "No".
        assertEquals("No", event.getResult());
        assertEquals(2, event.getOutcomes().length);
        // Index 1 is "o2" because the array keeps the JSON order. Its channel_points of 1200 and
        // users of 5 come through as numbers.
        assertEquals(1200, event.getOutcomes()[1].getChannelPoints());
        assertEquals(5, event.getOutcomes()[1].getUsers());
    }
}
