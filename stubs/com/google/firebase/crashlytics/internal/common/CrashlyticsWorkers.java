// Stand-in for Firebase Crashlytics' com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.ExecutorService;

/** The workers Crashlytics queues on: common work and disk writes share one background thread. */
public final class CrashlyticsWorkers {
    public final ExecutorService common;
    public final ExecutorService diskWrite;

    CrashlyticsWorkers(ExecutorService executor) {
        this.common = executor;
        // Unlike Crashlytics, disk writes share the common work's thread here.
        this.diskWrite = executor;
    }
}
