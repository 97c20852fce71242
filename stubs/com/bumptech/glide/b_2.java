// Stand-in for Glide's entry point under its obfuscated name (b in com.bumptech.glide; Glide).
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

/** Glide with the obfuscated names callers use: {@code d} with, {@code c} the retriever. */
public final class b_2 extends Glide {
    private b_2() {
    }

    public static n_2 d(Context context) {
        return n_2.of(context);
    }

    public static RequestManagerRetriever c(Context context) {
        // This stub builds a new retriever on every call, where Glide returns the one its
        // singleton holds.
        return new RequestManagerRetriever();
    }
}
