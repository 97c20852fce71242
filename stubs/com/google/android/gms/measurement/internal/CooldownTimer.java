// Stand-in for Play services' internal measurement delayed runnable (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** A delayed action: {@code scheduledAt} is when it was scheduled, 0 when it is not. */
public abstract class CooldownTimer {
    public long scheduledAt;

    public abstract void onElapsed();
}
