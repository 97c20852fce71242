/*
 * LRU cache of resources by key, sized by each resource's reported size, that hands evicted
 * resources to the engine's recycler.
 */
package app.cache2;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.LruCache;

public final class SizedLruCache extends LruCache<Key, Resource> {

  public Engine cache;

  @Override
  public final int sizeOf(Resource value) {
    // A null value still counts as 1 so every entry uses some of the budget; a 2048-byte resource
    // counts as 2048.
    return value == null ? 1 : value.getSize();
  }

  @Override
  public final void entryRemoved(Key key, Resource value) {
    // Recycling only happens once an engine is set and the removed value exists.
    if (cache != null && value != null) cache.recycler.recycle(value, true);
  }

  public SizedLruCache(long maxSize) {
    super(maxSize);
  }
}
