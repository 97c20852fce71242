// Stand-in for Glide's com.bumptech.glide.util.Preconditions.
package com.bumptech.glide.util;

/** Argument checks; checkNotNull takes the message first, as the callers pass it. */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(String message, T argument) {
        if (argument == null) {
            throw new NullPointerException(message);
        }
        return argument;
    }
}
