// Stand-in for Google's datatransport com.google.android.datatransport.runtime.TransportRuntime: only the members this app reaches.
package com.google.android.datatransport.runtime;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

/** The one runtime and its uploader. */
public final class TransportRuntime {
    private static final TransportRuntime INSTANCE = new TransportRuntime();
    private final Uploader uploader = new Uploader();

    private TransportRuntime() {
    }

    public static TransportRuntime getInstance() {
        // This stub always returns the instance; the library throws IllegalStateException until
        // initialize has been called.
        return INSTANCE;
    }

    public Uploader getUploader() {
        return uploader;
    }
}
