/*
 * Immutable holder for one executor service, passed to the code that submits work.
 */
package executors;

import java.util.concurrent.ExecutorService;

/** Holds the executor service that tasks are submitted to. */
public final class TaskExecutor {
    public final ExecutorService service;

    public TaskExecutor(ExecutorService service) {
        this.service = service;
    }
}
