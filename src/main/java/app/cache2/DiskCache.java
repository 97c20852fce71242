package app.cache2;

import com.bumptech.glide.load.Key;

import java.io.File;

/**
 * Maps cache keys to files and writes an entry through the given writer.
 */
public interface DiskCache {

  File getFile(Key key);

  void write(Key key, Writer writer);

  /** Writes an entry's data to the given file; false when nothing could be written. */
  interface Writer {
    boolean write(File file);
  }
}
