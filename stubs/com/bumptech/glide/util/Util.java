// Stand-in for Glide's com.bumptech.glide.util.Util.
package com.bumptech.glide.util;

/** Hash helpers. */
public final class Util {
    private Util() {
    }

    public static int hash(int value, Object object) {
        return 31 * value + (object == null ? 0 : object.hashCode());
    }
}
