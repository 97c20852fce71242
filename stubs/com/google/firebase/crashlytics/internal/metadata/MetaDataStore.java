// Stand-in for Firebase Crashlytics' com.google.firebase.crashlytics.internal.metadata.MetaDataStore.
package com.google.firebase.crashlytics.internal.metadata;

import android.util.Log;

import java.util.Map;

/** Persists a session's user id and keys; here they are written to the local log only. */
public final class MetaDataStore {
    private static final String TAG = "FirebaseCrashlytics";

    /**
     * Crashlytics saves the user id and keys to files in the session's directory.
     */
    public void writeUserId(String sessionId, String userId) {
        Log.d(TAG, "Session " + sessionId + " user id: " + userId);
    }

    public void writeKeys(String sessionId, Map<String, String> keys, boolean internal) {
        Log.d(TAG, "Session " + sessionId + (internal ? " internal" : "") + " keys: " + keys);
    }
}
