// Stand-in for Play Billing's internal logged billing result builder (obfuscated X1 in com.google.android.gms.internal.play_billing).
package com.google.android.gms.internal.play_billing;

/** Builds a {@link Y1_2}: {@code e} sets the response code, {@code f} the reason. */
public final class X1 extends h1_2 {
    X1(Y1_2 message) {
        super(message);
    }

    public void e(int responseCode) {
        ((Y1_2) r).responseCode = responseCode;
    }

    public void f(int reason) {
        ((Y1_2) r).reason = reason;
    }
}
