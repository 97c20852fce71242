// Stand-in for Play services' internal measurement screen info (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** A screen as measurement reports it. */
public final class ScreenInfo {
    public String screenName;
    public String screenClass;
    public long screenId;
}
