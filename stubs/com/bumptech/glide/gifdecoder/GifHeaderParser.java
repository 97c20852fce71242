// Stand-in for Glide's com.bumptech.glide.gifdecoder.GifHeaderParser: only the members this app reaches.
package com.bumptech.glide.gifdecoder;

import java.nio.ByteBuffer;

/** Reads a GIF's header; {@code payload} is the data being read and {@code owner} the header read from it. */
public final class GifHeaderParser {
    public ByteBuffer payload;
    public Object owner;
}
