// Stand-in for Play services' internal measurement health monitor (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** Counts health events in a time window; its keys name its values in the preferences. */
public final class StartupReport {
    public PrefsStore store;
    public String startKey;
    public String countKey;
    public String valueKey;
    public long windowMillis;
}
