/*
 * A Glide cache key that adds no bytes to the disk-cache digest, used through its single shared
 * instance.
 */
package app.cache;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class EmptySignature
implements Key {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
