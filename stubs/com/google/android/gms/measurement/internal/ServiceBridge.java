// Stand-in for Play services' internal measurement service client (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Talks to the measurement service. There is no Play services service here, so no service is
 * ever connected: work for it is logged and dropped.
 */
public final class ServiceBridge extends BaseComponent {
    public MeasurementService service;

    public ServiceBridge(AdCountdownTask host) {
        super(host);
    }

    public void connectToService() {
        getLogger().verbose.log("No measurement service to connect to");
    }

    public void resetService() {
        service = null;
    }

    public boolean usesRemoteService() {
        return false;
    }

    public void onServiceUsed() {
    }

    public void fetchAppInstanceId(AtomicReference<String> result) {
        synchronized (result) {
            result.set(getPrefs().appInstanceId.get());
            result.notifyAll();
        }
    }

    public SessionRecord getSessionRecord(boolean withAppId) {
        MeasurementHelper identity = host.measurementHelper;
        return new SessionRecord(host.context.getPackageName(), identity == null ? null : identity.googleAppId, host.startTime);
    }

    /** Runs work that needs the service; with no service connected it is dropped. */
    public void runOnService(Runnable task) {
        if (service == null) {
            getLogger().verbose.log("Measurement service not connected; dropping", task);
            return;
        }
        task.run();
    }

    public void sendConsent(boolean fromService) {
        getLogger().verbose.log("Consent not sent: no measurement service");
    }
}
