// Stand-in for Glide's com.bumptech.glide.load.engine.Resource.
package com.bumptech.glide.load.engine;

/** A loaded resource with its size in bytes. */
public interface Resource {
    Object get();

    int getSize();

    void recycle();
}
