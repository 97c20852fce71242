// Stand-in for Play services' internal measurement service call (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

/** A call to the measurement service with the app record and a bundle, picked by kind. */
public final class IndexedTask implements Runnable {
    private final ServiceBridge bridge;
    private final SessionRecord record;
    private final Bundle params;
    private final int kind;

    public IndexedTask(ServiceBridge bridge, SessionRecord record, Bundle params, int kind) {
        this.bridge = bridge;
        this.record = record;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public void run() {
        bridge.getLogger().verbose.log("Service call " + kind + " for " + record.appId, params);
    }
}
