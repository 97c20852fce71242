// Stand-in for Glide's com.bumptech.glide.util.LruCache.
package com.bumptech.glide.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache bounded by the total size of its values; the least recently used are evicted first.
 * {@code sizeOf} and {@code entryRemoved} are the callers' names for getSize and onItemEvicted.
 */
public class LruCache<K, V> {
    private final LinkedHashMap<K, V> cache = new LinkedHashMap<>(100, 0.75f, true);
    private final long maxSize;
    private long currentSize;

    public LruCache(long maxSize) {
        this.maxSize = maxSize;
    }

    protected int sizeOf(V value) {
        return 1;
    }

    protected void entryRemoved(K key, V value) {
    }

    public synchronized V get(K key) {
        return cache.get(key);
    }

    public synchronized V put(K key, V value) {
        int size = sizeOf(value);
        if (size >= maxSize) {
            entryRemoved(key, value);
            return null;
        }
        if (value != null) {
            currentSize += size;
        }
        V old = cache.put(key, value);
        if (old != null) {
            currentSize -= sizeOf(old);
            if (!old.equals(value)) {
                entryRemoved(key, old);
            }
        }
        trimToSize(maxSize);
        return old;
    }

    public synchronized V remove(K key) {
        V value = cache.remove(key);
        if (value != null) {
            currentSize -= sizeOf(value);
        }
        return value;
    }

    protected synchronized void trimToSize(long size) {
        while (currentSize > size) {
            Map.Entry<K, V> last = cache.entrySet().iterator().next();
            V value = last.getValue();
            currentSize -= sizeOf(value);
            K key = last.getKey();
            cache.remove(key);
            entryRemoved(key, value);
        }
    }
}
