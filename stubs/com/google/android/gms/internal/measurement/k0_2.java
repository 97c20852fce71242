// Stand-in for Play services' internal log-event call (obfuscated k0 in com.google.android.gms.internal.measurement).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.util.Log;

/** Logs one analytics event to the local log; nothing is sent. */
public final class k0_2 implements Runnable {
    private final String origin;
    private final String name;
    private final Bundle params;

    public k0_2(g0_2 sdk, String origin, String name, Bundle params, int kind) {
        this.origin = origin;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        Log.v("FA", "Logging event: origin=" + origin + ", name=" + name + ", params=" + params);
    }
}
