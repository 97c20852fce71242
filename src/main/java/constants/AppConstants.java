package constants;

/** Shared constants. */
public final class AppConstants {
    /** Default timeout, in the unit it is used with (TaggedDelegate kind 16: minutes). */
    public static final long DEFAULT_TIMEOUT = 5L;
}
