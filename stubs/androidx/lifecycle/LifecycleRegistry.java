// Stand-in for AndroidX lifecycle-runtime LifecycleRegistry (androidx.lifecycle.LifecycleRegistry): only the members this app calls.
package androidx.lifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** A lifecycle whose state is moved by events and whose observers hear each step. */
public class LifecycleRegistry extends Lifecycle {
    private final WeakReference<LifecycleOwner> owner;
    private final Map<LifecycleObserver, State> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // Unlike the real registry, no main-thread check is made.
        if (observers.containsKey(observer)) {
            return;
        }
        observers.put(observer, State.INITIALIZED);
        // A late observer is brought up to the current state step by step.
        catchUp(observer);
    }

    /** Same as {@link #addObserver}. */
    public void a(LifecycleObserver observer) {
        addObserver(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    public void handleLifecycleEvent(Event event) {
        State target = event.getTargetState();
        if (target == state) {
            return;
        }
        state = target;
        for (LifecycleObserver observer : new ArrayList<>(observers.keySet())) {
            catchUp(observer);
        }
        if (state == State.DESTROYED) {
            observers.clear();
        }
    }

    /** Same as {@link #handleLifecycleEvent}. */
    public void d(Event event) {
        handleLifecycleEvent(event);
    }

    private void catchUp(LifecycleObserver observer) {
        LifecycleOwner source = owner.get();
        State at = observers.get(observer);
        while (at != null && at != state) {
            Event step = at.compareTo(state) < 0 ? Event.upFrom(at) : Event.downFrom(at);
            if (step == null) {
                break;
            }
            at = step.getTargetState();
            observers.put(observer, at);
            dispatch(observer, source, step);
            if (!observers.containsKey(observer)) {
                break;
            }
        }
    }

    private static void dispatch(LifecycleObserver observer, LifecycleOwner source, Event event) {
        // Annotated OnLifecycleEvent observers get nothing here, unlike the real registry, which
        // also calls a DefaultLifecycleObserver method before onStateChanged for an observer of
        // both types.
        if (observer instanceof LifecycleEventObserver) {
            ((LifecycleEventObserver) observer).onStateChanged(source, event);
        }
        if (observer instanceof DefaultLifecycleObserver) {
            DefaultLifecycleObserver d = (DefaultLifecycleObserver) observer;
            switch (event) {
                case ON_CREATE: d.onCreate(source); break;
                case ON_START: d.onStart(source); break;
                case ON_RESUME: d.onResume(source); break;
                case ON_PAUSE: d.onPause(source); break;
                case ON_STOP: d.onStop(source); break;
                case ON_DESTROY: d.onDestroy(source); break;
                default: break;
            }
        }
    }
}
