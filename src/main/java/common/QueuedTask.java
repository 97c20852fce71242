/*
 * Adds nothing to PostedTask; its constructor passes the kind and the target straight on.
 */
package common;

import fields.PostedTask;

/** The merged runnable under the name DispatchRunnable queues for a work scheduler (24). */
public final class QueuedTask extends PostedTask {
    public QueuedTask(int kind, Object target) {
        super(kind, target);
    }
}
