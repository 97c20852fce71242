/*
 * Gson fills the train id, level, goal, progress, the expiry time as text and the top
 * contributors. getDuration turns the expiry into seconds left, and getTopContributions turns the
 * contributor array into one display line. Numbers missing from the JSON read as 0.
 */
package com.mivivan.lorlara.twitch.eventsub.events;

import com.google.gson.annotations.SerializedName;

import com.mivivan.lorlara.twitch.eventsub.data.HypeTrainContributor;

import java.time.Duration;
import java.time.Instant;

/**
 * Gson model of the channel.hype_train.begin, .progress and .end events. Progress counts toward
 * the goal of the current level; expiresAt is absent from the end event.
 */
public class HypeTrainEvent {
    @SerializedName("expires_at")
    private String expiresAt;
    @SerializedName("goal")
    private int goal;
    @SerializedName("id")
    private String id;
    @SerializedName("level")
    private int level;
    @SerializedName("progress")
    private int progress;
    @SerializedName("top_contributions")
    private HypeTrainContributor[] topContributions;

    /**
     * Seconds left until expiresAt, measured from the current clock, the same way as
     * ModerateAction.getTimeoutDuration. Instant.parse throws on a null or malformed value, so
     * call this only for begin and progress events.
     */
    public int getDuration() {
        Instant now = Instant.now();
        Instant expiration = Instant.parse(expiresAt);
        // Because getSeconds drops the fraction, an expiry 89.4 seconds after now gives 89. Once
        // expiresAt is past the result is negative; it is not clamped to zero.
        return (int) Duration.between(now, expiration).getSeconds();
    }

    public int getGoal() {
        return goal;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The top contributors as one line, each as "name: total", joined with ", ", for example
     * "alice: 500, bob: 1000". Empty when there are none.
     */
    public String getTopContributions() {
        StringBuilder builder = new StringBuilder();
        // A missing top_contributions leaves the array null, so the loop is skipped.
        if (topContributions != null) {
            for (HypeTrainContributor contributor : topContributions) {
                // The separator goes before every entry but the first, so the line has no leading
                // or trailing comma.
                if (builder.length() != 0) {
                    builder.append(", ");
                }
                // A null user name is written as "null", because StringBuilder.append prints a
                // null reference that way.
                builder.append(contributor.getUserName()).append(": ")
                        .append(contributor.getTotal());
            }
        }
        return builder.toString();
    }
}
