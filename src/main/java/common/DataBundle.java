/*
 * Carries two or three results in one immutable object; the values are untyped, so callers cast
 * first, second and third to the types they expect.
 */
package common;

/**
 * Two or three values handed back together, as R8 merged the app's pairs and triples: a live
 * stream lookup gives (found, live chat id, video id). {@code third} is null for a pair.
 */
public final class DataBundle {
    public final Object first;
    public final Object second;
    public final Object third;

    public DataBundle(Object first, Object second) {
        this(first, second, null);
    }

    public DataBundle(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public String toString() {
        // A null third prints as a pair, so new DataBundle(true, "x", null) shows as "(true, x)",
        // the same as the two-value form.
        return third == null ? "(" + first + ", " + second + ")" : "(" + first + ", " + second + ", " + third + ")";
    }
}
