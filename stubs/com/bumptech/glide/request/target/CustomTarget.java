// Stand-in for Glide's com.bumptech.glide.request.target.CustomTarget.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

/** A target the caller implements. */
public abstract class CustomTarget implements Target {
    /**
     * Empty by default in this stub; in Glide this method and onLoadCleared are abstract, and this
     * one also gets a transition.
     */
    public void onResourceReady(Object resource) {
    }

    public void onLoadCleared(Drawable placeholder) {
    }

    public void onLoadFailed(Drawable errorDrawable) {
    }
}
