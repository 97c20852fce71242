/*
 * Fields of a moderation action as Gson reads them, with one class covering many action kinds, so
 * most fields are null, 0 or false when an action does not carry them. Only getTimeoutDuration
 * computes anything: it turns the expires_at timestamp into seconds remaining.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

import java.time.Duration;
import java.time.Instant;

public class ModerateAction {
    @SerializedName("action")
    private String action;
    @SerializedName("expires_at")
    private String expiresAt;
    @SerializedName("follow_duration_minutes")
    private int followDurationMinutes;
    @SerializedName("from_automod")
    private boolean fromAutomod;
    @SerializedName("list")
    private String list;
    @SerializedName("message_body")
    private String messageBody;
    @SerializedName("message_id")
    private String messageId;
    @SerializedName("reason")
    private String reason;
    @SerializedName("terms")
    private String[] terms;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_login")
    private String userLogin;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("viewer_count")
    private String viewerCount;
    @SerializedName("wait_time_seconds")
    private String waitTimeSeconds;



    public String getAction() {
        return action;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public int getFollowDurationMinutes() {
        return followDurationMinutes;
    }

    public boolean getFromAutomod() {
        return fromAutomod;
    }

    public String getList() {
        return list;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getReason() {
        return reason;
    }

    public String[] getTerms() {
        return terms;
    }

    /**
     * Parses expiresAt as an ISO-8601 instant and returns the whole seconds from now until it,
     * cast to int. Duration.getSeconds floors, so 90.7 seconds ahead gives 90 and 4.3 seconds past
     * gives -5. A null expiresAt throws NullPointerException and an unparseable one
     * DateTimeParseException; the result changes on each call because it reads the clock.
     */
    public int getTimeoutDuration(){
        Instant now = Instant.now();
        Instant expiration = Instant.parse(expiresAt);
        return (int) Duration.between(now, expiration).getSeconds();
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public String getUserName() {
        return userName;
    }

    public String getViewerCount() {
        return viewerCount;
    }

    public String getWaitTimeSeconds() {
        return waitTimeSeconds;
    }
}
