// Stand-in for Firebase's com.google.firebase.components.LazySet: only the members this app reaches.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A set of values from providers: {@code a} holds the providers not yet asked, {@code b} the
 * values once the set has been read (null before).
 */
public final class LazySet {
    public final Set<Provider> a = ConcurrentHashMap.newKeySet();
    public volatile Set<Object> b;

    public LazySet(Collection<Provider> providers) {
        a.addAll(providers);
    }
}
