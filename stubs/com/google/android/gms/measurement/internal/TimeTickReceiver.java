// Stand-in for Play services' internal measurement trigger receiver (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hears that triggers are available and logs it. */
public final class TimeTickReceiver extends BroadcastReceiver {
    private final AdCountdownTask host;

    public TimeTickReceiver(AdCountdownTask host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        host.logger.debug.log("App receiver called", intent == null ? null : intent.getAction());
    }
}
