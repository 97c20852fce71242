// Stand-in for Play Billing's internal immutable list holder (obfuscated B in com.google.android.gms.internal.play_billing).
package com.google.android.gms.internal.play_billing;

/** Holds the shared empty list {@code r}. */
public final class B_2 {
    public static final y_2 r = S_2.u;

    private B_2() {
    }
}
