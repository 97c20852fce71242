// Stand-in for Play Billing's internal regular immutable list (obfuscated S in com.google.android.gms.internal.play_billing).
package com.google.android.gms.internal.play_billing;

/** An unmodifiable list over an array; {@code u} is the empty one. */
public final class S_2 extends y_2 {
    public static final S_2 u = new S_2(new Object[0]);

    private final Object[] items;

    S_2(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
