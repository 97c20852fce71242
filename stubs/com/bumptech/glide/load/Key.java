// Stand-in for Glide's com.bumptech.glide.load.Key.
package com.bumptech.glide.load;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Identifies cached data; a key adds its identity to a digest. */
public interface Key {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDiskCacheKey(MessageDigest messageDigest);

    @Override
    boolean equals(Object other);

    @Override
    int hashCode();
}
