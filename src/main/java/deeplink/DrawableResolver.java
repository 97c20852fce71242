/*
 * Turns a setup deep link into stored preferences. parseQuery splits the query into a
 * name-to-value map that keeps query order, and a later duplicate name overwrites the earlier
 * value. applySetup then writes the allowed names through one editor batch and logs how many it
 * wrote.
 */
package deeplink;

import android.app.Activity;
import android.content.SharedPreferences;

import logging.ConnectionStrategy;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One-tap setup from a partner app's deep link (host irltoolkit, antiscuff, belaboxcloud or
 * irltools, path /setup): the query names connection preferences and their values, for example
 * {@code OBS_URL=host&OBS_PORT=4455&OBS_PASSWORD=secret&SOURCE_URL=https://stats}.
 * Only the OBS connection and the video-stats source can be set this way.
 */
public final class DrawableResolver {

    /**
     * This allow-list is checked after upper-casing, and any other name in the link is skipped
     * without being written or counted.
     */
    static final Set<String> SETUP_KEYS = new HashSet<>(Arrays.asList(
            "OBS_URL", "OBS_PORT", "OBS_PASSWORD", "OBS_VERSION", "OBS_HTTPS",
            "SOURCE_URL", "SOURCE_PARAM1", "SOURCE_PARAM2", "SOURCE_USERNAME", "SOURCE_PASSWORD"));

    /** Splits an already decoded query into its names and values, in order. */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A bare name becomes an empty value. Only the first '=' splits, so a=b=c gives name a
            // and value b=c.
            if (eq < 0) {
                values.put(pair, "");
            } else {
                values.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return values;
    }

    /**
     * Writes the named preferences for a partner app (an empty sourceApplication is a link from an
     * unknown host and changes nothing). A video-stats source set this way gets the partner as its
     * type (SOURCE_TYPE).
     */
    public static void applySetup(Activity activity, String sourceApplication, Map<String, String> values, SharedPreferences prefs) {
        if (sourceApplication == null || sourceApplication.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        boolean statsSource = false;
        int written = 0;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // Locale.ROOT keeps the upper-casing the same whatever the device language, so
            // obs_port matches OBS_PORT.
            String key = entry.getKey().toUpperCase(Locale.ROOT);
            if (!SETUP_KEYS.contains(key)) {
                continue;
            }
            if (key.equals("OBS_HTTPS")) {
                // Boolean.parseBoolean gives true only for "true" in any letter case, so "1" or an
                // empty value stores false.
                editor.putBoolean(key, Boolean.parseBoolean(entry.getValue()));
            } else {
                editor.putString(key, entry.getValue());
            }
            // Any SOURCE_ name, even one with an empty value, marks the stats source as set.
            statsSource |= key.startsWith("SOURCE_");
            written++;
        }
        if (statsSource) {
            editor.putString("SOURCE_TYPE", sourceApplication);
        }
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
        ConnectionStrategy.log(activity, "Deeplink", "Setup from " + sourceApplication + ": " + written + " settings applied");
    }
}
