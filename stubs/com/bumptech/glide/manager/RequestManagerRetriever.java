// Stand-in for Glide's com.bumptech.glide.manager.RequestManagerRetriever.
package com.bumptech.glide.manager;

import android.content.Context;

import com.bumptech.glide.n_2;

/** Gives the request manager of a context; {@code c} is the obfuscated get. */
public final class RequestManagerRetriever {
    public n_2 c(Context context) {
        // This stub builds a new manager on every call; Glide reuses one for each Activity or
        // Fragment, or for the application.
        return n_2.of(context);
    }
}
