// Stand-in for Firebase Crashlytics' com.google.firebase.crashlytics.internal.common.CrashlyticsController.
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;

import com.google.android.gms.tasks.ContinuationTask;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.metadata.MetaDataStore;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

import java.util.UUID;

/**
 * Holds one session's state: its id, its user metadata, the report coordinator and the uncaught
 * exception handler. {@code n}, {@code m} and {@code e()} are the obfuscated names callers use for
 * the handler, the coordinator and the current session id.
 */
public final class CrashlyticsController {
    public final Context context;
    public final CrashlyticsBackgroundWorker backgroundWorker;
    public final UserMetadata userMetadata;
    public final SessionReportingCoordinator reportingCoordinator;
    public final SessionReportingCoordinator m;
    public final CrashlyticsUncaughtExceptionHandler n;
    private volatile String sessionId = UUID.randomUUID().toString().replace("-", "");

    CrashlyticsController(Context context, CrashlyticsBackgroundWorker backgroundWorker, CrashlyticsWorkers workers) {
        this.context = context;
        this.backgroundWorker = backgroundWorker;
        this.userMetadata = new UserMetadata(sessionId, new MetaDataStore(), workers.diskWrite);
        this.reportingCoordinator = new SessionReportingCoordinator();
        this.m = reportingCoordinator;
        this.n = new CrashlyticsUncaughtExceptionHandler();
    }

    /** The id of the open session. */
    public String e() {
        return sessionId;
    }

    /** Opens a new session with the given id; it is only logged, nothing is sent. */
    public void doOpenSession(String id, Boolean onDemand) {
        // Only the id changes here, while Crashlytics also writes the new session's app, OS and
        // device data.
        sessionId = id;
        android.util.Log.d("FirebaseCrashlytics", "Opening a new session with ID " + id);
    }

    /** Analytics app-exception events are only logged here; the returned task is complete. */
    public static Task logAppExceptionEvents(CrashlyticsController controller) {
        // Crashlytics sends this event through its analytics connector, while here it reaches only
        // logcat.
        android.util.Log.d("FirebaseCrashlytics", "App exception event for session " + controller.sessionId);
        ContinuationTask task = new ContinuationTask();
        task.setResult(null);
        return task;
    }
}
