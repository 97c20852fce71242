// Stand-in for Play Billing's internal logged failure builder (obfuscated T1 in com.google.android.gms.internal.play_billing).
package com.google.android.gms.internal.play_billing;

/** Builds a {@link U1}: {@code e} sets the result, {@code f} the operation. */
public final class T1_2 extends h1_2 {
    T1_2(U1 message) {
        super(message);
    }

    public void e(X1 result) {
        ((U1) r).result = (Y1_2) result.b();
    }

    public void f(int operation) {
        ((U1) r).operation = operation;
    }
}
