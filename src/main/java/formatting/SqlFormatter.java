/*
 * Static helpers that build strings by concatenation and that check a stored enum state for null.
 */
package formatting;

/** String joining and argument checks that R8 outlined from the app's code. */
public class SqlFormatter {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String mergeParts(String first, int second, String third, int fourth, String fifth) {
        // For ("a", 1, "b", 2, "c") the result is "a1b2c"; the ints are written in decimal.
        return first + second + third + fourth + fifth;
    }

    /** A state kept as ordinal + 1 is 0 only when the enum value was null. */
    public static void checkArgument(int state, String name) {
        if (state == 0) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
