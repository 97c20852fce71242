// Stand-in for Glide's com.bumptech.glide.load.engine.ResourceRecycler.
package com.bumptech.glide.load.engine;

import android.os.Handler;
import android.os.Looper;

/** Recycles resources, on the main thread when asked to post. */
public final class ResourceRecycler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void recycle(final Resource resource, boolean post) {
        // Glide also posts when a recycle is already running, so recycles never nest; this stub
        // recycles at once whenever post is false.
        if (post) {
            handler.post(resource::recycle);
        } else {
            resource.recycle();
        }
    }
}
