// Stand-in for Play Billing's internal protobuf-lite message builder (obfuscated h1 in com.google.android.gms.internal.play_billing).
package com.google.android.gms.internal.play_billing;

/**
 * Builds a logging message in place: {@code r} is the message being built, {@code d()} prepares
 * it for writing, {@code b()} returns it.
 */
public class h1_2 {
    public Object r;

    public h1_2(Object message) {
        this.r = message;
    }

    public final void d() {
    }

    public final Object b() {
        return r;
    }
}
