// Stand-in for Glide's com.bumptech.glide.load.model.ModelCache.
package com.bumptech.glide.load.model;

import com.bumptech.glide.util.LruCache;

/** Remembers the models recently turned into data, up to a count. */
public final class ModelCache extends LruCache<Object, Object> {
    public ModelCache(long size) {
        super(size);
    }
}
