// Stand-in for Play services' internal immutable list (com.google.android.gms.internal.measurement).
package com.google.android.gms.internal.measurement;

import java.util.AbstractList;

/** An unmodifiable list over an array. */
public final class ReadOnlyList extends AbstractList {
    private final Object[] items;

    public ReadOnlyList(Object[] items) {
        this.items = items.clone();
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
