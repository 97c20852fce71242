// Stand-in for Glide's com.bumptech.glide.load.resource.bitmap.FitCenter.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

/**
 * Scales an image, keeping its aspect ratio, to fit inside the requested size. A side requested
 * as Target.SIZE_ORIGINAL does not limit it; the image is never scaled when both are.
 */
public class FitCenter extends BitmapTransformation {
    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        if (outWidth <= 0 && outHeight <= 0) {
            return source;
        }
        // In this stub a side of zero or less sets no limit, so 200 by SIZE_ORIGINAL turns 100x100
        // into 200x200; Glide uses the bitmap's own side there and keeps it at 100x100.
        float widthScale = outWidth > 0 ? outWidth / (float) source.getWidth() : Float.MAX_VALUE;
        float heightScale = outHeight > 0 ? outHeight / (float) source.getHeight() : Float.MAX_VALUE;
        float scale = Math.min(widthScale, heightScale);
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        if (width == source.getWidth() && height == source.getHeight()) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
