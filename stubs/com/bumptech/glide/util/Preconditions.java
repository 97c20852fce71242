// Stand-in for Glide's com.bumptech.glide.util.Preconditions.
package com.bumptech.glide.util;

/** Argument checks. */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T argument, String message) {
        if (argument == null) {
            throw new NullPointerException(message);
        }
        return argument;
    }
}
