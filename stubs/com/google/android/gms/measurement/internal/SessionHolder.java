// Stand-in for Play services' internal measurement host-bound component (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** A component that may only be used with its host. */
public final class SessionHolder extends BaseComponent {
    public SessionHolder(AdCountdownTask host) {
        super(host);
    }

    public void verifyHost() {
        AdCountdownTask.requireAvailable(host.worker);
    }
}
