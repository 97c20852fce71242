// Stand-in for Play services' internal measurement component with a log (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** A part of measurement that writes to the host's log. */
public class ServiceContext {
    private final AdCountdownTask host;

    public ServiceContext(AdCountdownTask host) {
        this.host = host;
    }

    public AppLogger getLog() {
        return host.logger;
    }
}
