// Stand-in for AndroidX concurrent-futures CallbackToFutureAdapter (androidx.concurrent.futures.CallbackToFutureAdapter): only the members this app calls.
package androidx.concurrent.futures;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Deferred;

/** Turns a callback into a future: the {@link Completer} given to the callback sets the {@link SafeFuture}. */
public final class CallbackToFutureAdapter {
    private CallbackToFutureAdapter() {}

    /** Sets the future it belongs to. The callers set its fields directly. */
    public static final class Completer<T> {
        public Object tag;
        public SafeFuture<T> future;
        public ResolvableFuture<Void> cancellationFuture = ResolvableFuture.create();
        private boolean attemptedSetting;

        public Completer() {
        }

        public boolean set(T value) {
            attemptedSetting = true;
            SafeFuture<T> target = future;
            boolean wasSet = target != null && target.delegate.set(value);
            if (wasSet) {
                clear();
            }
            return wasSet;
        }

        public boolean setException(Throwable throwable) {
            attemptedSetting = true;
            SafeFuture<T> target = future;
            boolean wasSet = target != null && target.delegate.setException(throwable);
            if (wasSet) {
                clear();
            }
            return wasSet;
        }

        public boolean setCancelled() {
            attemptedSetting = true;
            SafeFuture<T> target = future;
            boolean wasSet = target != null && target.delegate.cancel(true);
            if (wasSet) {
                clear();
            }
            return wasSet;
        }

        private void clear() {
            tag = null;
            future = null;
            cancellationFuture.set(null);
        }
    }

    /** The future handed out; {@code delegate} holds its outcome. Cancelling it tells the completer. */
    public static final class SafeFuture<T> implements Future<T> {
        /**
         * Held strongly, while AndroidX keeps a weak reference and fails the future once an unset
         * completer is collected; here a completer dropped without being set leaves the future
         * pending.
         */
        private final Completer<T> completer;
        public final ResolvableFuture<T> delegate = new ResolvableFuture<T>() {
            @Override
            public String toString() {
                Completer<T> c = SafeFuture.this.completer;
                return c == null ? "Completer object has been garbage collected, future will fail soon"
                        : "tag=[" + c.tag + "]";
            }
        };

        public SafeFuture(Completer<T> completer) {
            this.completer = completer;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            boolean cancelled = delegate.cancel(mayInterruptIfRunning);
            if (cancelled && completer != null) {
                completer.cancellationFuture.set(null);
            }
            return cancelled;
        }

        public void addListener(Runnable listener, Executor executor) {
            delegate.addListener(listener, executor);
        }

        @Override
        public boolean isCancelled() {
            return delegate.isCancelled();
        }

        @Override
        public boolean isDone() {
            return delegate.isDone();
        }

        @Override
        public T get() throws InterruptedException, ExecutionException {
            return delegate.get();
        }

        @Override
        public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return delegate.get(timeout, unit);
        }

        @Override
        public String toString() {
            return delegate.toString();
        }
    }

    /** Moves a finished {@link Deferred}'s outcome onto the completer (Deferred.asListenableFuture's handler). */
    public static final class FutureCompletion implements Function1<Throwable, Unit> {
        private final Completer<Object> completer;
        private final Deferred<?> deferred;

        @SuppressWarnings("unchecked")
        public FutureCompletion(Completer<?> completer, int kind, Deferred<?> deferred) {
            this.completer = (Completer<Object>) completer;
            this.deferred = deferred;
        }

        @Override
        public Unit invoke(Throwable cause) {
            if (cause == null) {
                completer.set(deferred.getCompleted());
            } else if (cause instanceof CancellationException) {
                completer.setCancelled();
            } else {
                completer.setException(cause);
            }
            return Unit.INSTANCE;
        }
    }
}
