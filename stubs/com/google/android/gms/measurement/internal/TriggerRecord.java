// Stand-in for Play services' internal measurement trigger uri record (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** A trigger URI with its id and the time it was received. */
public final class TriggerRecord {
    public final String uri;
    public final long timestamp;
    public final int id;

    public TriggerRecord(String uri, long timestamp, int id) {
        this.uri = uri;
        this.timestamp = timestamp;
        this.id = id;
    }
}
