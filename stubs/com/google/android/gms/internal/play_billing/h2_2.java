// Stand-in for Play Billing's internal logging details message (obfuscated h2 in com.google.android.gms.internal.play_billing).
package com.google.android.gms.internal.play_billing;

/** Details of a billing log event: the kind of call. */
public final class h2_2 {
    public int callKind;

    public static h1_2 o() {
        return new h1_2(new h2_2());
    }

    public static void n(h2_2 details, int callKind) {
        details.callKind = callKind;
    }

    @Override
    public String toString() {
        return "details{callKind=" + callKind + "}";
    }
}
