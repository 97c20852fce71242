// Stand-in for Play Billing's internal logged success message (obfuscated W1 in com.google.android.gms.internal.play_billing).
package com.google.android.gms.internal.play_billing;

/** A successful billing call as logged: its operation and details. */
public final class W1_2 {
    public int operation;
    public h2_2 details;

    public static h1_2 q() {
        return new h1_2(new W1_2());
    }

    public static void p(W1_2 success, int operation) {
        success.operation = operation;
    }

    public static void n(W1_2 success, h2_2 details) {
        success.details = details;
    }

    @Override
    public String toString() {
        return "success{operation=" + operation + ", " + details + "}";
    }
}
