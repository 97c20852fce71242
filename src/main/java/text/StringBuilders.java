/*
 * Static helpers that start a builder from two strings and read states and levels stored as enum
 * ordinal plus one.
 */
package text;

/** Small string and state helpers that R8 outlined from the app's code. */
public final class StringBuilders {

    private StringBuilders() {
    }

    /** A builder that starts with the two strings, for further appends. */
    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /** Whether a state number (an enum kept as ordinal + 1) is the given one. */
    public static boolean matches(int state, int expected) {
        return state == expected;
    }

    /** The enum ordinal of a level kept as ordinal + 1. */
    public static int ordinalOf(int level) {
        // For example, a stored level of 3 gives ordinal 2; a stored 0 would give -1.
        return level - 1;
    }
}
