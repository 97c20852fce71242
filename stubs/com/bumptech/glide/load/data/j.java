// Stand-in for Glide's asset path fetcher (obfuscated j in com.bumptech.glide.load.data; AssetPathFetcher).
package com.bumptech.glide.load.data;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/** Opens an asset of the app by its path. */
public final class j extends e_2 {
    private final AssetManager assetManager;
    private final String path;
    private InputStream stream;

    public j(AssetManager assetManager, String path, int kind) {
        this.assetManager = assetManager;
        this.path = path;
    }

    @Override
    public InputStream open() throws IOException {
        stream = assetManager.open(path);
        return stream;
    }

    @Override
    public void close() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
                // nothing left to release
            }
        }
    }
}
