// Stand-in for Glide's com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.
package com.bumptech.glide.load.resource.bitmap;

import java.io.IOException;

/** Reads image headers. */
public final class DefaultImageHeaderParser {
    private DefaultImageHeaderParser() {
    }

    /** Reads header bytes: {@code a} an unsigned 16-bit value, {@code p} a byte, {@code s} skips. */
    public interface Reader {
        int a() throws IOException;

        int p() throws IOException;

        long s() throws IOException;
    }
}
