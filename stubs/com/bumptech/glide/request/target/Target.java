// Stand-in for Glide's com.bumptech.glide.request.target.Target.
package com.bumptech.glide.request.target;

/** Where a loaded resource goes. */
public interface Target {
    /** A requested side of this size is loaded at the image's own size. */
    int SIZE_ORIGINAL = Integer.MIN_VALUE;
}
