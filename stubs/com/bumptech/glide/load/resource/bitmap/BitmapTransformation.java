// Stand-in for Glide's com.bumptech.glide.load.resource.bitmap.BitmapTransformation.
package com.bumptech.glide.load.resource.bitmap;

import com.bumptech.glide.load.Transformation;

/** A transformation of bitmaps. */
public abstract class BitmapTransformation implements Transformation {
}
