// Stand-in for Glide's request builder under its obfuscated name (l in com.bumptech.glide; RequestBuilder).
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

/**
 * RequestBuilder with the obfuscated names callers use: {@code y} load, {@code a} apply,
 * {@code h} override, {@code e} fitCenter, {@code q} transform, {@code w} into a view,
 * {@code x} into a target, and {@code F} its context.
 */
public final class l_2 extends RequestBuilder {
    public final Context F;

    l_2(Context context, Class<?> resourceClass) {
        super(context, resourceClass);
        this.F = context;
    }

    public l_2 y(Object model) {
        load(model);
        return this;
    }

    public l_2 a(RequestOptions options) {
        apply(options);
        return this;
    }

    public l_2 h(int width, int height) {
        override(width, height);
        return this;
    }

    public l_2 e() {
        fitCenter();
        return this;
    }

    public l_2 q(Class<?> resourceClass, Transformation transformation, boolean required) {
        transform(resourceClass, transformation, required);
        return this;
    }

    public void w(ImageView view) {
        into(view);
    }

    public void x(CustomTarget target, l_2 options) {
        into(target);
    }
}
