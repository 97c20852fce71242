// Stand-in for Play services' internal thread check (com.google.android.gms.common.util).
package com.google.android.gms.common.util;

import android.os.Looper;

/** Whether the calling thread is the main thread. */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
