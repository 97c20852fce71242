// Stand-in for Glide's com.bumptech.glide.util.pool.StateVerifier.
package com.bumptech.glide.util.pool;

/** Checks that a pooled object is not used after it was released. */
public class StateVerifier {
    private volatile boolean isReleased;

    public static StateVerifier newInstance() {
        return new StateVerifier();
    }

    public void throwIfRecycled() {
        if (isReleased) {
            throw new IllegalStateException("Already released");
        }
    }

    public void setRecycled(boolean released) {
        isReleased = released;
    }
}
