/*
 * A single-method callback receiving one untyped value; the interface itself does not exclude
 * null.
 */
package app.tasks;

/** Takes a task's result (TaskRunnable kind 9 hands it over). */
public interface ResultConsumer {
    void accept(Object result);
}
