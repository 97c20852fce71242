package app.cache2;

import keys.CacheKey;

import pool.BitmapPool;
import pool.PooledBitmap;

import lru.SizeBoundedCache;

public final class SizedLruCache extends SizeBoundedCache<CacheKey, PooledBitmap> {

  public BitmapPool cache;

  @Override
  public final int sizeOf(PooledBitmap value) {
    // A null value still counts as size 1, so every entry uses some budget.
    return value == null ? 1 : value.getSize();
  }

  @Override
  public final void entryRemoved(CacheKey key, PooledBitmap value) {
    // Removed bitmaps go back to the pool only once a pool is set.
    if (cache != null && value != null) cache.recycler.recycle(value, true);
  }

  public SizedLruCache(long maxSize) {
    super(maxSize);
  }
}
