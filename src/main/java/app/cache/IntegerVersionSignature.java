/*
 * Wraps another Glide key with an integer version, so a change to the version changes both the
 * disk-cache digest and the key's in-memory equality and hash.
 */
package app.cache;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

public final class IntegerVersionSignature implements Key {
    public final int version;
    public final Key key;

    public IntegerVersionSignature(int version, Key key) {
        this.version = version;
        this.key = key;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        this.key.updateDiskCacheKey(messageDigest);
        // The version goes after the wrapped key's bytes as four big-endian bytes, which is
        // ByteBuffer's default order; for example, version 3 adds 00 00 00 03.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.version).array());
    }

    @Override
    public final boolean equals(Object object) {
        boolean isSignature = object instanceof IntegerVersionSignature;
        boolean equal = false;
        if (isSignature) {
            IntegerVersionSignature other = (IntegerVersionSignature) object;
            int otherVersion = other.version;
            if (this.version == otherVersion && this.key.equals(other.key)) {
                equal = true;
            }
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        Key key = this.key;
        return Util.hash(this.version, key);
    }
}
