// Stand-in for Glide WebP integration's com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation.
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

/** Applies a bitmap transformation to the frames of a WebP. */
public final class WebpDrawableTransformation implements Transformation {
    private final Transformation wrapped;

    public WebpDrawableTransformation(Transformation wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        // This stub transforms one bitmap; the library's version transforms each frame of a
        // WebpDrawable.
        return wrapped.transform(source, outWidth, outHeight);
    }
}
