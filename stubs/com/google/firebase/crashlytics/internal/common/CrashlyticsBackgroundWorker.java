// Stand-in for Firebase Crashlytics' com.google.firebase.crashlytics.internal.common.CrashlyticsBackgroundWorker.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.ExecutorService;

/** The single background thread Crashlytics runs its work on. */
public final class CrashlyticsBackgroundWorker {
    public final ExecutorService executor;

    CrashlyticsBackgroundWorker(ExecutorService executor) {
        this.executor = executor;
    }
}
