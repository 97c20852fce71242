// Stand-in for Glide's data fetcher (obfuscated e in com.bumptech.glide.load.data; DataFetcher).
package com.bumptech.glide.load.data;

import java.io.IOException;
import java.io.InputStream;

/** Opens the data of one model; close releases it. */
public abstract class e_2 {
    /**
     * This stub returns the stream at once; Glide's DataFetcher hands data to a callback from
     * loadData.
     */
    public abstract InputStream open() throws IOException;

    public abstract void close();
}
