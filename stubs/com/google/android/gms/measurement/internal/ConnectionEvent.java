// Stand-in for Play services' internal measurement service connection (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** A connection of {@code bridge} to the measurement service. */
public final class ConnectionEvent {
    public final ServiceBridge bridge;

    public ConnectionEvent(ServiceBridge bridge) {
        this.bridge = bridge;
    }
}
