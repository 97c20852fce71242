// Stand-in for Play services' com.google.android.gms.tasks.TaskExecutors.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** The main-thread executor and the direct executor tasks use for listeners. */
public final class TaskExecutors {
    public static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };
    public static final DirectExecutor DIRECT = new DirectExecutor();

    private TaskExecutors() {
    }
}
