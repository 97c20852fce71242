// Stand-in for Play services' com.google.android.gms.tasks.Continuation.
package com.google.android.gms.tasks;

/** Turns a completed task into a result (or, for continueWithTask, into the next task). */
public interface Continuation {
    Object then(Task task) throws Exception;
}
