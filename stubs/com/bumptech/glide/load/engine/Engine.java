// Stand-in for Glide's com.bumptech.glide.load.engine.Engine.
package com.bumptech.glide.load.engine;

/** Manages loaded resources; a resource evicted from the memory cache goes to {@code recycler}. */
public final class Engine {
    public final ResourceRecycler recycler = new ResourceRecycler();
}
