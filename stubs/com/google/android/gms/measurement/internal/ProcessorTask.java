// Stand-in for Play services' internal measurement trigger task (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** Processes the pending triggers of {@code processor}. */
public final class ProcessorTask implements Runnable {
    public EventProcessor processor;

    public ProcessorTask(int kind) {
    }

    @Override
    public void run() {
        processor.processTriggers();
    }
}
