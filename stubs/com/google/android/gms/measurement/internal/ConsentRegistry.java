// Stand-in for Play services' internal measurement consent registry (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** Tracks consent data waiting to be sent to the service. */
public final class ConsentRegistry {
    public final AdCountdownTask owner;

    public ConsentRegistry(AdCountdownTask owner) {
        this.owner = owner;
    }

    /** Whether consent data can be sent; never, as there is no service. */
    public boolean isSupported() {
        return false;
    }

    public boolean isPending() {
        return owner.prefs.pendingConsentData.get() != null;
    }
}
