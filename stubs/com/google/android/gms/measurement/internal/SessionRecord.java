// Stand-in for Play services' internal measurement app record (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** What the measurement service is told about the app with each call. */
public final class SessionRecord {
    public final String appId;
    public final String googleAppId;
    public final long startTime;

    public SessionRecord(String appId, String googleAppId, long startTime) {
        this.appId = appId;
        this.googleAppId = googleAppId;
        this.startTime = startTime;
    }
}
