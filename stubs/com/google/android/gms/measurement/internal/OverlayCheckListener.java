// Stand-in for Play services' internal measurement service call (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** A service-side call run by {@code dispatcher}. */
public final class OverlayCheckListener {
    public final ServiceDispatcher dispatcher;

    public OverlayCheckListener(ServiceDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
