// Stand-in for Glide's com.bumptech.glide.load.model.AssetUriLoader.
package com.bumptech.glide.load.model;

import android.content.res.AssetManager;
import android.net.Uri;

import com.bumptech.glide.load.data.e_2;

/** Loads file:///android_asset/ Uris from the app's assets. */
public final class AssetUriLoader implements ModelLoader {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final AssetManager assetManager;
    private final AssetFetcherFactory factory;

    public AssetUriLoader(AssetManager assetManager, int kind, AssetFetcherFactory factory) {
        this.assetManager = assetManager;
        this.factory = factory;
    }

    @Override
    public boolean handles(Object model) {
        // This stub matches only the exact text prefix; Glide's loader checks for the file scheme
        // with android_asset as the first path segment.
        return model instanceof Uri && model.toString().startsWith(ASSET_PREFIX);
    }

    @Override
    public e_2 buildFetcher(Object model) {
        return factory.buildFetcher(assetManager, model.toString().substring(ASSET_PREFIX.length()));
    }

    /** Builds the fetcher of an asset path. */
    public interface AssetFetcherFactory {
        e_2 buildFetcher(AssetManager assetManager, String path);
    }
}
