// Stand-in for Play services' com.google.android.gms.tasks.Task.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

/**
 * An asynchronous result. It completes once, with a result, an exception or a cancellation, and
 * then calls every listener registered before or after that. {@code listenerQueue},
 * {@code flushListeners}/{@code notifyListeners} and {@code cancelled}/{@code canceled} are the
 * internals callers reach.
 */
public abstract class Task {
    public final ListenerQueue listenerQueue = new ListenerQueue();
    public boolean cancelled;
    public boolean canceled;
    final Object lock = new Object();
    private boolean complete;
    private Object result;
    private Exception exception;

    public final boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public final boolean isCanceled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    public final boolean isSuccessful() {
        synchronized (lock) {
            return complete && !cancelled && exception == null;
        }
    }

    public final Object getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (cancelled) {
                throw new java.util.concurrent.CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public final Task addOnSuccessListener(OnSuccessListener listener) {
        return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    public final Task addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        return register(executor, listener, ListenerRegistration.SUCCESS);
    }

    public final Task addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
    }

    public final Task addOnFailureListener(Executor executor, OnFailureListener listener) {
        return register(executor, listener, ListenerRegistration.FAILURE);
    }

    public final Task addOnCompleteListener(OnCompleteListener listener) {
        return addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
    }

    public final Task addOnCompleteListener(Executor executor, OnCompleteListener listener) {
        return register(executor, listener, ListenerRegistration.COMPLETE);
    }

    /**
     * Only the form with an executor exists in this stub. The library also has
     * addOnCanceledListener without an executor, and that form runs the listener on the main
     * thread.
     */
    public final Task addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        return register(executor, listener, ListenerRegistration.CANCELED);
    }

    private Task register(Executor executor, Object listener, int kind) {
        listenerQueue.add(new ListenerRegistration(executor, listener, kind));
        flushListeners();
        return this;
    }

    /** Calls the waiting listeners if the task is complete; otherwise they keep waiting. */
    public final void flushListeners() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listenerQueue.flush(this);
    }

    public final void notifyListeners() {
        flushListeners();
    }

    final boolean complete(Object value, Exception error, boolean cancel) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = error;
            cancelled = cancel;
            canceled = cancel;
        }
        flushListeners();
        return true;
    }
}
