/*
 * Gson fills the poll id, the title, the choices and the end time as text. getDuration gives the
 * seconds left before the poll ends, and getTotalVotes gives the sum over all choices.
 */
package com.mivivan.lorlara.twitch.eventsub.events;

import com.google.gson.annotations.SerializedName;

import com.mivivan.lorlara.twitch.eventsub.data.PollChoice;

import java.time.Duration;
import java.time.Instant;

/**
 * Gson model of the channel.poll.begin, .progress and .end events. endsAt is absent from the end
 * event.
 */
public class PollEvent {
    @SerializedName("choices")
    private PollChoice[] choices;
    @SerializedName("ends_at")
    private String endsAt;
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;

    public PollChoice[] getChoices() {
        return choices;
    }

    /**
     * Seconds left until endsAt, measured from the current clock. Instant.parse throws on a null
     * or malformed value, so call this only for begin and progress events.
     */
    public int getDuration() {
        Instant now = Instant.now();
        Instant end = Instant.parse(endsAt);
        // Whole seconds, with the fraction dropped: an end 30.7 seconds away gives 30, and the
        // value turns negative once endsAt has passed.
        return (int) Duration.between(now, end).getSeconds();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The votes of all choices added up, for example 3 + 5 gives 8; 0 without choices.
     */
    public int getTotalVotes() {
        int total = 0;
        if (choices != null) {
            for (PollChoice choice : choices) {
                // Votes is a boxed number that may be null, and unboxing null would throw, so such
                // a choice counts as zero.
                if (choice.getVotes() != null) {
                    total += choice.getVotes();
                }
            }
        }
        return total;
    }
}
