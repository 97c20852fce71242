// Stand-in for Play services' internal task implementation (com.google.android.gms.tasks).
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

/** A task completed from outside: setResult, setException or setCanceled, once. */
public final class ContinuationTask extends Task {
    public void setResult(Object result) {
        if (!complete(result, null, false)) {
            // A second completion throws a plain IllegalStateException in this stub, while the
            // library throws DuplicateTaskCompletionException, a subclass of it.
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(Exception e) {
        if (e == null) {
            throw new NullPointerException("Exception must not be null");
        }
        if (!complete(null, e, false)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean setCanceled() {
        return complete(null, null, true);
    }

    public ContinuationTask addSuccessListener(Executor executor, OnSuccessListener listener) {
        addOnSuccessListener(executor, listener);
        return this;
    }

    public ContinuationTask addFailureListener(Executor executor, OnFailureListener listener) {
        addOnFailureListener(executor, listener);
        return this;
    }
}
