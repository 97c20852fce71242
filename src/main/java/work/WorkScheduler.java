/*
 * Holds the TaskQueue that its work is scheduled on, fixed at construction.
 */
package work;

import executor.TaskQueue;

/** Schedules work on its own sequential queue (taskExecutor). */
public final class WorkScheduler {
    public final TaskQueue taskExecutor;

    public WorkScheduler(TaskQueue taskExecutor) {
        this.taskExecutor = taskExecutor;
    }
}
