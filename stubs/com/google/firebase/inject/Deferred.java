// Stand-in for Firebase's com.google.firebase.inject.Deferred: only the members this app reaches.
package com.google.firebase.inject;

/** A dependency that may become available later. */
public interface Deferred {
    /** Hears the provider once it is there; {@code e} is the callers' name for handle(). */
    interface DeferredHandler {
        void e(Provider provider);
    }
}
