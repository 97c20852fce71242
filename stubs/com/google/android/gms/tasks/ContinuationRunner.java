// Stand-in for Play services' internal continuation runner (com.google.android.gms.tasks).
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

/**
 * Runs a continuation when its source task completes and completes {@code resultTask} with the
 * outcome: the continuation's result, its exception, or the source's cancellation.
 */
public final class ContinuationRunner
        implements CompletionCallback, OnSuccessListener, OnFailureListener, OnCanceledListener {
    public final ContinuationTask resultTask;
    public final Continuation continuation;
    private final Executor executor;

    public ContinuationRunner(Executor executor, Continuation continuation, ContinuationTask resultTask) {
        this.executor = executor;
        this.continuation = continuation;
        this.resultTask = resultTask;
    }

    @Override
    public void onComplete(final Task task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (task.isCanceled()) {
                    resultTask.setCanceled();
                    return;
                }
                Object value;
                try {
                    value = continuation.then(task);
                } catch (RuntimeExecutionException e) {
                    resultTask.setException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
                    return;
                } catch (Exception e) {
                    resultTask.setException(e);
                    return;
                }
                resultTask.setResult(value);
            }
        });
    }

    @Override
    public void onSuccess(Object result) {
        resultTask.setResult(result);
    }

    @Override
    public void onFailure(Exception e) {
        resultTask.setException(e);
    }

    @Override
    public void onCanceled() {
        resultTask.setCanceled();
    }
}
