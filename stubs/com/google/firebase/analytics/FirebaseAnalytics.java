// Stand-in for Firebase's com.google.firebase.analytics.FirebaseAnalytics.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Keeps the user id and user properties and writes them to the local log; nothing is sent. */
public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static FirebaseAnalytics instance;

    private final Map<String, String> userProperties = new HashMap<>();
    private String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void setUserProperty(String name, String value) {
        userProperties.put(name, value);
        Log.v(TAG, "Setting user property: " + name + ", " + value);
    }

    public synchronized void setUserId(String id) {
        userId = id;
        Log.v(TAG, "Setting user id: " + id);
    }
}
