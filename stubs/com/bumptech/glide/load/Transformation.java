// Stand-in for Glide's com.bumptech.glide.load.Transformation.
package com.bumptech.glide.load;

import android.graphics.Bitmap;

/** Changes a decoded image to fit the size it is requested at. */
public interface Transformation {
    /**
     * This stub takes and returns a bare Bitmap; Glide's Transformation works on a Resource and
     * also gets a Context.
     */
    Bitmap transform(Bitmap source, int outWidth, int outHeight);
}
