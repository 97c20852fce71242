// Stand-in for Play services' internal measurement consent status (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** Whether a kind of consent is granted, denied, or not set yet. */
public enum ConsentStatus {
    UNINITIALIZED,
    DENIED,
    GRANTED
}
