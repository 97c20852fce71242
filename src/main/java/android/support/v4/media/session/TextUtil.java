/*
 * Strips cheer tokens from a chat message before it is spoken.
 */
package android.support.v4.media.session;

/** Text helpers for what the AI voice reads out. */
public final class TextUtil {

    /**
     * The cheer message without its cheermotes: words made of letters followed by a bit amount,
     * such as "Cheer100" or "Kappa50", are removed, so only the written message is spoken.
     */
    public static String clean(String message) {
        if (message == null) {
            return "";
        }
        // Any letters-then-digits word is removed, "mp3" too. Runs of whitespace left behind
        // collapse to one space, but the result is not trimmed, so "Cheer100 hi" gives " hi".
        return message.replaceAll("\\b\\p{L}+\\d+\\b", "").replaceAll("\\s{2,}", " ");
    }
}
