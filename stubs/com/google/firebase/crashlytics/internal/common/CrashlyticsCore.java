// Stand-in for Firebase Crashlytics' com.google.firebase.crashlytics.internal.common.CrashlyticsCore.
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Crashlytics core: its start time, its background workers and its controller. Everything is
 * recorded in the local log; nothing is sent.
 */
public final class CrashlyticsCore {
    public final long startTime;
    public final CrashlyticsBackgroundWorker backgroundWorker;
    public final CrashlyticsWorkers workers;
    public final CrashlyticsController controller;

    public CrashlyticsCore(Context context) {
        this.startTime = System.currentTimeMillis();
        ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "Crashlytics Exception Handler");
            thread.setDaemon(true);
            return thread;
        });
        this.backgroundWorker = new CrashlyticsBackgroundWorker(executor);
        this.workers = new CrashlyticsWorkers(executor);
        this.controller = new CrashlyticsController(context, backgroundWorker, workers);
    }
}
