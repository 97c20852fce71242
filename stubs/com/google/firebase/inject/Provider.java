// Stand-in for Firebase's com.google.firebase.inject.Provider.
package com.google.firebase.inject;

/** Supplies an instance when asked; {@code provide} is the caller's name for get(). */
public interface Provider {
    Object provide();

    /** The real name, which the callers that reach a provider's value directly use. */
    default Object get() {
        return provide();
    }
}
