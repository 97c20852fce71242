// Stand-in for Play Billing's internal logged billing result message (obfuscated Y1 in com.google.android.gms.internal.play_billing).
package com.google.android.gms.internal.play_billing;

/** A billing result as logged: response code, debug message and reason. */
public final class Y1_2 {
    public int responseCode;
    public String debugMessage;
    public int reason;

    public static X1 r() {
        return new X1(new Y1_2());
    }

    public static void o(Y1_2 result, String debugMessage) {
        result.debugMessage = debugMessage;
    }

    @Override
    public String toString() {
        return "result{code=" + responseCode + ", message=" + debugMessage + ", reason=" + reason + "}";
    }
}
