// Stand-in for Play services' internal measurement SDK (obfuscated g0 in com.google.android.gms.internal.measurement).
package com.google.android.gms.internal.measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs measurement calls one at a time on its own thread. */
public final class g0_2 {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void b(Runnable call) {
        executor.execute(call);
    }
}
