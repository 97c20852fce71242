/*
 * Gson fills the title, the outcomes, the lock time as text, the status and the winning outcome
 * id. getDuration counts down to the lock, and getResult finds the winning outcome's title by its
 * id.
 */
package com.mivivan.lorlara.twitch.eventsub.events;

import com.google.gson.annotations.SerializedName;

import com.mivivan.lorlara.twitch.eventsub.data.PredictionOutcome;

import java.time.Duration;
import java.time.Instant;

/**
 * Gson model of the channel.prediction.begin, .progress, .lock and .end events. locksAt is set by
 * begin and progress; status and the winning outcome by end.
 */
public class PredictionEvent {
    @SerializedName("locks_at")
    private String locksAt;
    @SerializedName("outcomes")
    private PredictionOutcome[] outcomes;
    /**
     * resolved or canceled.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("title")
    private String title;
    @SerializedName("winning_outcome_id")
    private String winningOutcomeId;

    /**
     * Seconds left until locksAt, measured from the current clock. Instant.parse throws on a null
     * or malformed value, so call this only for begin and progress events.
     */
    public int getDuration() {
        Instant now = Instant.now();
        Instant lock = Instant.parse(locksAt);
        // Whole seconds until the lock: a lock 45.2 seconds away gives 45, and the value is
        // negative after the lock.
        return (int) Duration.between(now, lock).getSeconds();
    }

    public PredictionOutcome[] getOutcomes() {
        return outcomes;
    }

    /**
     * The title of the winning outcome; empty when no outcome has the winning id.
     */
    public String getResult() {
        // Events without outcomes or without a winner skip the search.
        if (outcomes != null && winningOutcomeId != null) {
            for (PredictionOutcome outcome : outcomes) {
                // equals is called on winningOutcomeId, which is non-null here, so an outcome with
                // a null id cannot throw. With outcome ids "a" and "b" and winner "b", the title
                // of "b" is returned.
                if (winningOutcomeId.equals(outcome.getId())) {
                    return outcome.getTitle();
                }
            }
        }
        // Also returned for a canceled prediction, which has no winning outcome id.
        return "";
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}
