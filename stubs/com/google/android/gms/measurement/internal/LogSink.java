// Stand-in for Play services' internal measurement log channel (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

import android.util.Log;

/** One level of the measurement log; messages go to the local log under the tag "FA". */
public final class LogSink {
    private final int priority;

    LogSink(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "FA", message);
    }

    public void log(String message, Object value) {
        log(message + ": " + value);
    }

    public void log(String message, Object first, Object second) {
        log(message + ": " + first + ", " + second);
    }

    public void log(String message, Object first, Object second, Object third) {
        log(message + ": " + first + ", " + second + ", " + third);
    }

    public void logValue(String message, Object value) {
        log(message, value);
    }

    public void logValues(String message, Object first, Object second) {
        log(message, first, second);
    }
}
