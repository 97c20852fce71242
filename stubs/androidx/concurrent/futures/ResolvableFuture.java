// Stand-in for AndroidX concurrent-futures ResolvableFuture (androidx.concurrent.futures.ResolvableFuture): only the members this app calls.
package androidx.concurrent.futures;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** A future set from outside: once with a value, an exception or a cancellation. */
public class ResolvableFuture<V> implements Future<V> {
    private Object outcome;
    private boolean done;
    private boolean cancelled;
    private final List<Runnable> listeners = new ArrayList<>();

    public ResolvableFuture() {
    }

    public static <V> ResolvableFuture<V> create() {
        return new ResolvableFuture<>();
    }

    public boolean set(V value) {
        return complete(value, false);
    }

    public boolean setException(Throwable throwable) {
        if (throwable == null) {
            throw new NullPointerException();
        }
        return complete(new Failure(throwable), false);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(null, true);
    }

    private boolean complete(Object value, boolean cancel) {
        List<Runnable> toRun;
        synchronized (this) {
            if (done) {
                return false;
            }
            done = true;
            cancelled = cancel;
            outcome = value;
            notifyAll();
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        // A listener whose executor throws ends this loop, skipping the rest, and the throw leaves
        // set or cancel after the outcome is stored; AndroidX catches and logs such a failure and
        // runs the others.
        for (Runnable listener : toRun) {
            listener.run();
        }
        return true;
    }

    public void addListener(Runnable listener, Executor executor) {
        // Neither argument is checked for null here, while AndroidX throws at once; a null
        // executor here fails only when the listener is run.
        Runnable run = () -> executor.execute(listener);
        synchronized (this) {
            if (!done) {
                listeners.add(run);
                return;
            }
        }
        run.run();
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized V get() throws InterruptedException, ExecutionException {
        while (!done) {
            wait();
        }
        return outcome();
    }

    @Override
    public synchronized V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (!done) {
            long left = deadline - System.nanoTime();
            if (left <= 0) {
                throw new TimeoutException();
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return outcome();
    }

    @SuppressWarnings("unchecked")
    private V outcome() throws ExecutionException {
        if (cancelled) {
            throw new CancellationException("Task was cancelled.");
        }
        if (outcome instanceof Failure) {
            throw new ExecutionException(((Failure) outcome).cause);
        }
        return (V) outcome;
    }

    private static final class Failure {
        final Throwable cause;

        Failure(Throwable cause) {
            this.cause = cause;
        }
    }
}
