// Stand-in for Glide's com.bumptech.glide.load.model.MultiModelLoaderFactory.
package com.bumptech.glide.load.model;

/** Builds model loaders from their factories. */
public class MultiModelLoaderFactory {
}
