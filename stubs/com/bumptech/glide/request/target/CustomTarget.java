// Stand-in for Glide's com.bumptech.glide.request.target.CustomTarget.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

/**
 * A target the caller implements. Callers override the real names (onResourceReady,
 * onLoadCleared, onLoadFailed) or the obfuscated ones ({@code i}, {@code h}, {@code e}); each real
 * callback reaches its obfuscated twin.
 */
public abstract class CustomTarget implements Target {
    public void onResourceReady(Object resource) {
        i(resource);
    }

    public void onLoadCleared(Drawable placeholder) {
        h(placeholder);
    }

    public void onLoadFailed(Drawable errorDrawable) {
        e(errorDrawable);
    }

    public void i(Object resource) {
    }

    public void h(Drawable placeholder) {
    }

    public void e(Drawable errorDrawable) {
    }
}
