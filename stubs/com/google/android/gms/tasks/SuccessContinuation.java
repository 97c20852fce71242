// Stand-in for Play services' com.google.android.gms.tasks.SuccessContinuation.
package com.google.android.gms.tasks;

/** Turns a successful result into the next task. */
public interface SuccessContinuation {
    Task then(Object result) throws Exception;
}
