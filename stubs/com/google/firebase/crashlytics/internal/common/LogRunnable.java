// Stand-in for Firebase Crashlytics' internal log-writing task (com.google.firebase.crashlytics.internal.common).
package com.google.firebase.crashlytics.internal.common;

import android.util.Log;

/** Writes one breadcrumb message, with its time since the core started, to the local log. */
public final class LogRunnable implements Runnable {
    private final CrashlyticsCore core;
    private final long elapsed;
    private final String message;

    public LogRunnable(CrashlyticsCore core, long elapsed, String message, int kind) {
        this.core = core;
        this.elapsed = elapsed;
        this.message = message;
    }

    @Override
    public void run() {
        Log.d("FirebaseCrashlytics", core.controller.e() + " +" + elapsed + "ms " + message);
    }
}
