// Stand-in for Glide's com.bumptech.glide.load.model.ModelLoaderFactory.
package com.bumptech.glide.load.model;

/** Builds a model loader. */
public interface ModelLoaderFactory {
    /**
     * Glide's factory also has teardown, which this stub lacks.
     */
    ModelLoader build(MultiModelLoaderFactory multiFactory);
}
