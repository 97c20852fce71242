// Stand-in for Play services' internal measurement app-id log value (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** An app id as it appears in the log. */
public final class LogIdentity {
    private final String appId;

    LogIdentity(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return appId;
    }
}
