/*
 * Holds the platform's ready-made web-address pattern for callers to match against.
 */
package database;

import android.util.Patterns;

import java.util.regex.Pattern;

/** Text that text to speech leaves out of a chat message: web links. */
public final class MessageFilters {
    public static final Pattern pattern = Patterns.WEB_URL;
}
