// Stand-in for Play services' internal measurement component accessor (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** Reaches a host's components. */
public final class Components {
    private Components() {
    }

    public static ServiceBridge bridgeOf(AdCountdownTask host) {
        return host.getServiceBridge();
    }
}
