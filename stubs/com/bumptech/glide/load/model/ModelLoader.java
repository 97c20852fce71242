// Stand-in for Glide's com.bumptech.glide.load.model.ModelLoader.
package com.bumptech.glide.load.model;

import com.bumptech.glide.load.data.e_2;

/** Turns a model into a fetcher of its data, when it handles the model. */
public interface ModelLoader {
    boolean handles(Object model);

    /**
     * This stub takes only the model; Glide's buildLoadData also gets a width, height and options,
     * and returns a cache key with the fetcher.
     */
    e_2 buildFetcher(Object model);
}
