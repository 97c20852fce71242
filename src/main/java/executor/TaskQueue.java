/*
 * Runs tasks one after another on another executor. execute appends the task to queue and starts a
 * worker only when the state is idle, so at most one worker is scheduled at a time. Every state
 * change happens under the queue's lock.
 */
package executor;

import app.tasks2.TaskRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Runs the tasks given to it one after another, in order, on an underlying executor. The worker
 * is TaskRunnable kind 10, which drains {@link #queue}. States: 1 idle, 2 queuing, 3 queued,
 * 4 running.
 */
public final class TaskQueue implements Executor {
    public static final Logger logger = Logger.getLogger(TaskQueue.class.getName());

    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public final Executor executor;
    public int state = 1;
    public long runCount;

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (queue) {
            queue.add(task);
            // A worker already exists or is pending and will reach this task, so no second one is
            // started.
            if (state != 1) {
                return;
            }
            state = 2;
        }
        try {
            executor.execute(new TaskRunnable(this));
        } catch (RuntimeException | Error e) {
            synchronized (queue) {
                state = 1;
                queue.remove(task);
            }
            throw e;
        }
        synchronized (queue) {
            // Moves only 2 to 3. If the worker has already changed the state, its newer state is
            // kept.
            if (state == 2) {
                state = 3;
            }
        }
    }
}
