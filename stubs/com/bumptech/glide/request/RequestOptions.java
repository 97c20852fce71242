// Stand-in for Glide's com.bumptech.glide.request.RequestOptions.
package com.bumptech.glide.request;

import com.bumptech.glide.load.Key;

/** Options of a load: the signature that versions its cache entry and the type to decode to. */
public class RequestOptions {
    public Key signature;
    public Class<?> decodeClass;

    public RequestOptions signature(Key key) {
        // This stub stores a null key; Glide throws NullPointerException for one.
        this.signature = key;
        return this;
    }

    public static RequestOptions decodeTypeOf(Class<?> resourceClass) {
        RequestOptions options = new RequestOptions();
        options.decodeClass = resourceClass;
        return options;
    }
}
