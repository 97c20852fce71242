package app.cache2;

import helpers.Connectivity;

import keys.CacheKey;

import java.io.File;

/**
 * Maps cache keys to files and writes an entry through the given writer.
 */
public interface DiskCache {

  File getFile(CacheKey key);

  void write(CacheKey key, Connectivity writer);
}
