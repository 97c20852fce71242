// Stand-in for Play services' internal measurement component base (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/**
 * A part of the measurement host: it reaches the host's logger, preferences, utilities and worker
 * and checks that it runs on the worker thread and has been initialized.
 */
public class BaseComponent {
    public final AdCountdownTask host;
    public boolean initialized;

    public BaseComponent(AdCountdownTask host) {
        this.host = host;
    }

    public AppLogger getLogger() {
        return host.logger;
    }

    public PrefsStore getPrefs() {
        return host.prefs;
    }

    public MeasurementUtils getUtils() {
        return host.utils;
    }

    public ThreadWorker getWorker() {
        return host.worker;
    }

    public void checkOnWorkerThread() {
        host.worker.checkOnWorkerThread();
    }

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /** Marks this component initialized and counts it on the host. */
    public void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        host.initializedComponentCount.incrementAndGet();
        initialized = true;
    }
}
