// Stand-in for Glide's request manager under its obfuscated name (n in com.bumptech.glide; RequestManager).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestManager with the obfuscated names callers use: {@code n} load, {@code l} as, and the
 * decode-type options {@code A} (Bitmap) and {@code B} (GifDrawable).
 */
public final class n_2 extends RequestManager {
    /**
     * These shared options are not locked in this stub, so calling signature on one changes every
     * later load that applies it; Glide locks them, and changing one throws.
     */
    public static final RequestOptions A = RequestOptions.decodeTypeOf(Bitmap.class);
    public static final RequestOptions B = RequestOptions.decodeTypeOf(GifDrawable.class);

    private n_2(Context context) {
        super(context);
    }

    public static n_2 of(Context context) {
        if (context == null) {
            throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null");
        }
        return new n_2(context);
    }

    public l_2 n(Object model) {
        return l(android.graphics.drawable.Drawable.class).y(model);
    }

    public l_2 l(Class<?> resourceClass) {
        return new l_2(context, resourceClass);
    }
}
