// Stand-in for Play services' internal flag loader (obfuscated d4 in com.google.android.gms.internal.measurement).
package com.google.android.gms.internal.measurement;

/** Makes sure the feature flags are loaded before they are read; they are built in, so nothing loads. */
public final class d4_2 {
    private d4_2() {
    }

    public static void a() {
    }
}
