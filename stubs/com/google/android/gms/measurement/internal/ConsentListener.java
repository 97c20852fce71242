// Stand-in for Play services' internal measurement TCF listener (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** Re-reads TCF consent for the processor when the default preferences change. */
public final class ConsentListener implements Runnable {
    private final EventProcessor processor;

    public ConsentListener(EventProcessor processor, AdCountdownTask host, int kind) {
        this.processor = processor;
    }

    @Override
    public void run() {
        processor.updateTcfData();
    }
}
