// Stand-in for Play services' internal listener registration (com.google.android.gms.tasks).
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

/**
 * A listener registered on a task with the executor it runs on. When the task completes, the
 * listener hears the outcome it was registered for: completion, success, failure or cancellation.
 */
public class ListenerRegistration implements CompletionCallback {
    static final int COMPLETE = 0;
    static final int SUCCESS = 1;
    static final int FAILURE = 2;
    static final int CANCELED = 3;

    public final Object lock = new Object();
    public Object listener;
    private final Executor executor;
    private final int kind;

    /** Registers a completion listener: an OnCompleteListener or a CompletionCallback. */
    public ListenerRegistration(Executor executor, Object listener) {
        this(executor, listener, COMPLETE);
    }

    ListenerRegistration(Executor executor, Object listener, int kind) {
        this.executor = executor;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onComplete(final Task task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    deliver(task);
                }
            }
        });
    }

    private void deliver(Task task) {
        Object target = listener;
        if (target == null) {
            return;
        }
        switch (kind) {
            case SUCCESS:
                if (task.isSuccessful()) {
                    ((OnSuccessListener) target).onSuccess(task.getResult());
                }
                break;
            case FAILURE:
                if (!task.isCanceled() && task.getException() != null) {
                    ((OnFailureListener) target).onFailure(task.getException());
                }
                break;
            case CANCELED:
                if (task.isCanceled()) {
                    ((OnCanceledListener) target).onCanceled();
                }
                break;
            default:
                if (target instanceof CompletionCallback) {
                    ((CompletionCallback) target).onComplete(task);
                } else {
                    ((OnCompleteListener) target).onComplete(task);
                }
        }
    }
}
