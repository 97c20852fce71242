// Stand-in for Play services' internal install referrer connection (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** A connection to the install referrer service for a package. */
public final class ReferrerServiceConnection {
    public final ConsentRegistry registry;
    public final String packageName;

    public ReferrerServiceConnection(ConsentRegistry registry, String packageName) {
        this.registry = registry;
        this.packageName = packageName;
    }
}
