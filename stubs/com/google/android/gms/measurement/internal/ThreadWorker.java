// Stand-in for Play services' internal measurement worker thread (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

import android.os.Handler;
import android.os.HandlerThread;

/** The single thread measurement work runs on. */
public final class ThreadWorker extends BaseComponent {
    private final HandlerThread thread = new HandlerThread("Measurement Worker");
    private Handler handler;

    public ThreadWorker(AdCountdownTask host) {
        super(host);
    }

    private synchronized Handler handler() {
        if (handler == null) {
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public void post(Runnable task) {
        handler().post(task);
    }

    @Override
    public void checkOnWorkerThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
