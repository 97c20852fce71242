// Stand-in for Firebase's com.google.firebase.components.Dependency: only the members this app reaches.
package com.google.firebase.components;

/** A component's need for an instance of another interface. */
public final class Dependency {
    private final Class<?> anInterface;
    private final int type;

    private Dependency(Class<?> anInterface, int type) {
        this.anInterface = anInterface;
        this.type = type;
    }

    /** A dependency that must be there, on one instance. */
    public static Dependency required(Class<?> anInterface) {
        return new Dependency(anInterface, 1);
    }
}
