// Stand-in for Play services' internal completion-listener registration (com.google.android.gms.tasks).
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

/** An OnCompleteListener registered with the executor it runs on. */
public final class TaskExecutorListener extends ListenerRegistration {
    public TaskExecutorListener(Executor executor, OnCompleteListener listener) {
        super(executor, listener);
    }
}
