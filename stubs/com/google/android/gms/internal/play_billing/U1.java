// Stand-in for Play Billing's internal logged failure message (obfuscated U1 in com.google.android.gms.internal.play_billing).
package com.google.android.gms.internal.play_billing;

/** A failed billing call as logged: its result, operation and details. */
public final class U1 {
    public Y1_2 result;
    public int operation;
    public h2_2 details;

    public static T1_2 r() {
        return new T1_2(new U1());
    }

    public static void p(U1 failure, h2_2 details) {
        failure.details = details;
    }

    @Override
    public String toString() {
        return "failure{operation=" + operation + ", " + result + ", " + details + "}";
    }
}
