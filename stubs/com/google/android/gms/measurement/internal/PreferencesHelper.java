// Stand-in for Play services' internal measurement init config (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** How measurement was started: the client version and the init parameters. */
public final class PreferencesHelper {
    public long clientVersion;
    public Object initParams;
}
