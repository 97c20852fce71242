// Stand-in for Play services' internal measurement consent call (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** Sends the stored consent to the service of {@code bridge}. */
public final class EventTask implements Runnable {
    public ServiceBridge bridge;

    public EventTask(int kind) {
    }

    @Override
    public void run() {
        bridge.sendConsent(true);
    }
}
