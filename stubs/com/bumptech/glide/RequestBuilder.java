// Stand-in for Glide's com.bumptech.glide.RequestBuilder.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

/**
 * One image load: what to load (a URL, a resource id, a file, a Uri...), as what (a Drawable, a
 * Bitmap, a GifDrawable...), at what size and with which transformation, and where to put it.
 * The work runs in {@link ImageLoader}.
 */
public class RequestBuilder {
    final Context context;
    Class<?> resourceClass;
    Object model;
    Key signature;
    int width = -1;
    int height = -1;
    Transformation transformation;
    Class<?> transformationClass;

    RequestBuilder(Context context, Class<?> resourceClass) {
        this.context = context;
        this.resourceClass = resourceClass;
    }

    public RequestBuilder load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder apply(RequestOptions options) {
        if (options.signature != null) {
            signature = options.signature;
        }
        if (options.decodeClass != null) {
            resourceClass = options.decodeClass;
        }
        return this;
    }

    public RequestBuilder override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestBuilder fitCenter() {
        return transform(Bitmap.class, new FitCenter(), false);
    }

    /** Applies the transformation to resources of the given class (Bitmap for all bitmaps). */
    public RequestBuilder transform(Class<?> resourceClass, Transformation transformation, boolean required) {
        // This stub ignores the required flag and keeps only one transformation, so a later call
        // replaces the earlier one. Glide keeps one transformation per resource class, and a
        // required one makes the load fail when it cannot be applied.
        this.transformationClass = resourceClass;
        this.transformation = transformation;
        return this;
    }

    /** Loads into the view; the view is cleared while the image loads. */
    public void into(ImageView view) {
        ImageLoader.into(this, view);
    }

    public CustomTarget into(CustomTarget target) {
        ImageLoader.into(this, target);
        return target;
    }
}
