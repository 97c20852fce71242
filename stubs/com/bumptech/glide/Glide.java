// Stand-in for Glide's com.bumptech.glide.Glide.
package com.bumptech.glide;

import android.content.Context;

/** Entry point: the request manager of a context. */
public class Glide {
    Glide() {
    }

    public static RequestManager with(Context context) {
        if (context == null) {
            throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null");
        }
        // Each call makes a new manager, while Glide reuses one per lifecycle.
        return new RequestManager(context);
    }
}
