// Stand-in for Play services' com.google.android.gms.tasks.Tasks: only the members this app reaches.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes tasks: one already done with a result, or one done when a set of tasks is. */
public final class Tasks {
    private Tasks() {
    }

    public static Task forResult(Object result) {
        ContinuationTask task = new ContinuationTask();
        task.setResult(result);
        return task;
    }

    /**
     * Done with a null result once every task is done; failed with an ExecutionException holding the
     * first failure if any failed, and canceled if none failed but one was canceled.
     */
    public static Task whenAll(Collection<? extends Task> tasks) {
        ContinuationTask all = new ContinuationTask();
        if (tasks == null || tasks.isEmpty()) {
            all.setResult(null);
            return all;
        }
        ArrayList<Task> list = new ArrayList<>(tasks);
        AtomicInteger remaining = new AtomicInteger(list.size());
        OnCompleteListener listener = done -> {
            if (remaining.decrementAndGet() > 0) {
                return;
            }
            int failed = 0;
            Exception first = null;
            boolean canceled = false;
            for (Task task : list) {
                if (task.isCanceled()) {
                    canceled = true;
                } else if (task.getException() != null) {
                    failed++;
                    if (first == null) {
                        first = task.getException();
                    }
                }
            }
            if (first != null) {
                all.setException(new ExecutionException(failed + " out of " + list.size() + " underlying tasks failed", first));
            } else if (canceled) {
                all.setCanceled();
            } else {
                all.setResult(null);
            }
        };
        for (Task task : list) {
            task.addOnCompleteListener(TaskExecutors.DIRECT, listener);
        }
        return all;
    }
}
