// Stand-in for Firebase Crashlytics' com.google.firebase.crashlytics.internal.common.CrashlyticsUncaughtExceptionHandler.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.atomic.AtomicBoolean;

/** Tracks whether a crash is being handled; {@code e} is the obfuscated flag. */
public final class CrashlyticsUncaughtExceptionHandler {
    /**
     * This flag is never set here, unlike in Crashlytics.
     */
    public final AtomicBoolean e = new AtomicBoolean(false);
}
