// Stand-in for Play services' com.google.android.gms.measurement.api.AppMeasurementSdk.
package com.google.android.gms.measurement.api;

import com.google.android.gms.internal.measurement.g0_2;

/** The measurement SDK facade; {@code target} is the SDK it wraps. */
public final class AppMeasurementSdk {
    public final g0_2 target;

    public AppMeasurementSdk(g0_2 target) {
        this.target = target;
    }
}
