// Stand-in for Play services' internal measurement local storage (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** Where measured events would wait for upload; the stand-in keeps none. */
public final class DatabaseHelper extends BaseComponent {
    public DatabaseHelper(AdCountdownTask host) {
        super(host);
    }

    public void reset() {
        getLogger().verbose.log("Reset local analytics data");
    }
}
