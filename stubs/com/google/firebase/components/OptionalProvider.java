// Stand-in for Firebase's com.google.firebase.components.OptionalProvider: only the members this app reaches.
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * A provider that is set at most once: until then {@code b} is the empty provider {@code d}
 * (which gives null) and {@code a} the handler waiting for the real one.
 */
public final class OptionalProvider implements Provider, Deferred {
    public static final Provider d = () -> null;
    public Deferred.DeferredHandler a;
    public volatile Provider b;

    public OptionalProvider(Deferred.DeferredHandler handler, Provider delegate) {
        this.a = handler;
        this.b = delegate;
    }

    @Override
    public Object provide() {
        return b.provide();
    }
}
