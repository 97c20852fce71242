// Stand-in for Firebase Crashlytics' internal crash-time task (com.google.firebase.crashlytics.internal.common).
package com.google.firebase.crashlytics.internal.common;

/** A task run at crash time for a controller. */
public final class CrashTask {
    public final CrashlyticsController controller;

    public CrashTask(CrashlyticsController controller) {
        this.controller = controller;
    }
}
