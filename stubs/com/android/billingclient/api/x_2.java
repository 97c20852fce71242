// Stand-in for Google Play Billing's internal logging constants (obfuscated x in com.android.billingclient.api).
package com.android.billingclient.api;

/** The event kind the caller reads before building a billing log payload. */
public final class x_2 {
    public static final int a = 1;

    private x_2() {
    }
}
