// Stand-in for Play services' internal task completion callback (com.google.android.gms.tasks).
package com.google.android.gms.tasks;

/** Called once when the task it is registered on completes. */
public interface CompletionCallback {
    void onComplete(Task task);
}
