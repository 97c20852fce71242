/*
 * Bridges a Play services Task to the Kotlin CancellableContinuation held as target. Each
 * onComplete call resumes it once, through exactly one of three branches.
 */
package callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

/**
 * Resumes a coroutine suspended on a Play services task once the task completes (kind 27): with
 * its result, its exception, or a cancellation.
 */
public final class TaskCallback implements OnCompleteListener {
    public final int kind;
    public final Object target;

    public TaskCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onComplete(Task task) {
        CancellableContinuation continuation = (CancellableContinuation) target;
        Exception exception = task.getException();
        // The exception is checked first, so a task that has an exception resumes with the failure
        // even if it is also marked cancelled.
        if (exception != null) {
            continuation.resumeWith(ResultKt.createFailure(exception));
        } else if (task.isCanceled()) {
            // Cancels with no cause.
            continuation.cancel(null);
        } else {
            // The raw result is passed as the success value, since a successful Kotlin Result is
            // represented by the value itself.
            continuation.resumeWith(task.getResult());
        }
    }
}
