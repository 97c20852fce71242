// Stand-in for Play services' com.google.android.gms.measurement.internal.AppMeasurementDynamiteService.
package com.google.android.gms.measurement.internal;

/** The measurement entry point other SDKs call; {@code b} is its host. */
public final class AppMeasurementDynamiteService {
    public AdCountdownTask b;
}
