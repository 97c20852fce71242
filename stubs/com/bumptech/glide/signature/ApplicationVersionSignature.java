// Stand-in for Glide's com.bumptech.glide.signature.ApplicationVersionSignature.
package com.bumptech.glide.signature;

import com.bumptech.glide.load.Key;

import java.util.concurrent.ConcurrentHashMap;

/** The version keys of packages, so cached resources change with the app's version. */
public final class ApplicationVersionSignature {
    public static final ConcurrentHashMap<String, Key> PACKAGE_KEYS = new ConcurrentHashMap<>();

    private ApplicationVersionSignature() {
    }
}
