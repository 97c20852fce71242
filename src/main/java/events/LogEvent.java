/*
 * Immutable bus message made only of strings. The two- and three-argument forms name a source and
 * set extra and broadcasterId to empty strings. The four-argument form sets the source to an empty
 * string instead, so the fields a form doesn't take are empty rather than null.
 */
package events;

/**
 * The app's general bus message: a source (who sends it: "TWITCH", "OBS", "KICK", "YT",
 * "MELNOLOR", "STREAM_BUDDY" or a class tag), a type ("LOG", "RELOAD_SETTINGS", "LOGGED_IN",
 * "CONNECTION_VALID", ...) and an optional payload. A "LOG" event asks BackgroundService to
 * write the payload to the app log under the source.
 */
public class LogEvent {
    public final String source;
    public final String type;
    public final String payload;
    /** Third value of the 4-string form: the button title of OVERLAY_TIMER, the token of ENABLE_FOLLOWERS_AFTER_TIMEOUT. */
    public final String extra;
    /** Fourth value of the 4-string form: the channel that ENABLE_FOLLOWERS_AFTER_TIMEOUT acts on. */
    public final String broadcasterId;

    /**
     * The payload defaults to an empty string rather than null.
     */
    public LogEvent(String source, String type) {
        this(source, type, "");
    }

    public LogEvent(String source, String type, String payload) {
        this.source = source;
        this.type = type;
        this.payload = payload;
        this.extra = "";
        this.broadcasterId = "";
    }

    /**
     * The form without a source, for the timers: OVERLAY_TIMER (seconds, title, "") and
     * ENABLE_FOLLOWERS_AFTER_TIMEOUT (minutes, token, channel). The source is empty, so the
     * subscribers' source checks simply don't match.
     */
    public LogEvent(String type, String payload, String extra, String broadcasterId) {
        this.source = "";
        this.type = type;
        this.payload = payload;
        this.extra = extra;
        this.broadcasterId = broadcasterId;
    }
}
