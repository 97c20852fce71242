/*
 * Posts work to the main thread through one shared Handler. The Handler is created on first use
 * under the class lock, so concurrent first calls still share a single instance.
 */
package dispatch;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the main thread, in the order they are posted. */
public final class Dispatcher {

    private static Handler main;

    private Dispatcher() {
    }

    public static void post(Runnable task) {
        Handler handler;
        synchronized (Dispatcher.class) {
            if (main == null) {
                main = new Handler(Looper.getMainLooper());
            }
            handler = main;
        }
        handler.post(task);
    }
}
