// Stand-in for Play services' internal listener queue (com.google.android.gms.tasks).
package com.google.android.gms.tasks;

import java.util.ArrayDeque;

/** Listeners waiting for a task; flushed once the task is complete. */
public final class ListenerQueue {
    private final ArrayDeque<CompletionCallback> queue = new ArrayDeque<>();

    public void add(CompletionCallback callback) {
        synchronized (queue) {
            queue.add(callback);
        }
    }

    public void enqueue(CompletionCallback callback) {
        add(callback);
    }

    /** Hands the completed task to each waiting listener once, in registration order. */
    void flush(Task task) {
        while (true) {
            CompletionCallback callback;
            synchronized (queue) {
                callback = queue.poll();
            }
            if (callback == null) {
                return;
            }
            callback.onComplete(task);
        }
    }
}
