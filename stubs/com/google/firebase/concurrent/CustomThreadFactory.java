// Stand-in for Firebase's com.google.firebase.concurrent.CustomThreadFactory: only the members this app reaches.
package com.google.firebase.concurrent;

import android.os.StrictMode;

/** A thread factory's settings: {@code c} the threads' priority, {@code d} their StrictMode policy (or null). */
public final class CustomThreadFactory {
    public final String namePrefix;
    public final int c;
    public final StrictMode.ThreadPolicy d;

    public CustomThreadFactory(String namePrefix, int priority, StrictMode.ThreadPolicy policy) {
        this.namePrefix = namePrefix;
        this.c = priority;
        this.d = policy;
    }
}
