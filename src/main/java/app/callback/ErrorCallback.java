/*
 * Adapts a coroutine Continuation to one callback: resumeWith passes the raw result, a value or a
 * failure, straight to onResult.
 */
package app.callback;

import kotlin.coroutines.Continuation;

/** The completion of a coroutine started by CommonUtils.runWithErrorCallback: gets its result or failure. */
public interface ErrorCallback extends Continuation<Object> {
    void onResult(Object result);

    @Override
    default void resumeWith(Object result) {
        onResult(result);
    }
}
