// Stand-in for Glide WebP integration's header reader interface (obfuscated b in com.bumptech.glide.integration.webp).
package com.bumptech.glide.integration.webp;

import java.io.IOException;

/** Reads a WebP header: {@code a} an unsigned 16-bit value, {@code p} a byte, {@code s} skips. */
public interface b_2 {
    int a() throws IOException;

    int p() throws IOException;

    long s() throws IOException;
}
