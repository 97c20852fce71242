// Stand-in for Firebase Crashlytics' com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator.
package com.google.firebase.crashlytics.internal.common;

import android.util.Log;

import com.google.android.gms.tasks.ContinuationTask;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/** Writes events of a session to the local log; reports are never sent. */
public final class SessionReportingCoordinator {
    private static final String TAG = "FirebaseCrashlytics";

    /** persistNonFatalEvent: logs the event with its thread, session, type and timestamp. */
    public void g(Throwable event, Thread thread, String sessionId, String type, long timestamp, boolean fatal) {
        // Crashlytics writes the event to disk as a report for the session, while here it reaches
        // only logcat.
        Log.e(TAG, "Non-fatal " + type + " in session " + sessionId + " on " + thread.getName()
                + " at " + timestamp + (fatal ? " (fatal)" : ""), event);
    }

    /** Sending is disabled: the returned task completes with no reports sent. */
    public Task sendReports(Object settings, Executor executor) {
        Log.d(TAG, "Crash reports are kept locally and not sent.");
        ContinuationTask task = new ContinuationTask();
        task.setResult(null);
        return task;
    }
}
