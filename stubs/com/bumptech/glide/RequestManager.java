// Stand-in for Glide's com.bumptech.glide.RequestManager.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Starts loads for a context. */
public class RequestManager {
    final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** A load of the model as a Drawable. */
    public RequestBuilder load(Object model) {
        return as(Drawable.class).load(model);
    }

    /** A load whose result is of the given class (Drawable, Bitmap, GifDrawable...). */
    public RequestBuilder as(Class<?> resourceClass) {
        return new RequestBuilder(context, resourceClass);
    }
}
