// Stand-in for Play services' internal merged holder (obfuscated J1 in com.google.android.gms.internal.measurement).
package com.google.android.gms.internal.measurement;

import android.util.Log;

import java.util.ArrayDeque;

/**
 * A small holder whose role is picked by kind, as R8 merged it: a value holder of a to-string
 * helper ({@code r} value, {@code s} next), a trigger registration callback ({@code r} the trigger,
 * {@code s} the processor, {@code o} its failure), and a queue whose {@code s()} takes the next item.
 */
public final class J1_2 {
    public final int kind;
    public Object r;
    public Object s;
    private final ArrayDeque<Object> queue = new ArrayDeque<>();

    public J1_2(int kind, boolean marker) {
        this.kind = kind;
    }

    /** Called when the work this holder waits for failed. */
    public void o(Throwable failure) {
        Log.w("FA", "Trigger registration failed for " + r, failure);
    }

    /** Takes the next queued item, or null when none is queued. */
    public synchronized Object s() {
        return queue.poll();
    }

    /** Queues an item for {@link #s()}. */
    public synchronized void add(Object item) {
        queue.add(item);
    }
}
