// Stand-in for Firebase's com.google.firebase.components.Component: only the members this app reaches.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A component: the interface it provides, what it depends on, its type (0 a value, 1 a member of
 * a set) and the factory that makes it.
 */
public final class Component {
    private final Class<?> anInterface;
    private final List<Dependency> dependencies;
    private final int type;
    private final ComponentFactory factory;

    private Component(Class<?> anInterface, List<Dependency> dependencies, int type, ComponentFactory factory) {
        this.anInterface = anInterface;
        this.dependencies = dependencies;
        this.type = type;
        this.factory = factory;
    }

    public static Builder builder(Class<?> anInterface) {
        return new Builder(anInterface);
    }

    /** Collects a component's parts; {@code e} is its type, {@code f} its factory, {@code b()} builds it. */
    public static final class Builder {
        private final Class<?> anInterface;
        private final List<Dependency> dependencies = new ArrayList<>();
        public int e;
        public ComponentFactory f;

        private Builder(Class<?> anInterface) {
            this.anInterface = anInterface;
        }

        public Builder add(Dependency dependency) {
            // Any dependency is accepted here. Firebase's builder rejects a null dependency, and
            // one on the component's own interface, with an exception.
            dependencies.add(dependency);
            return this;
        }

        public Component b() {
            if (f == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new Component(anInterface, Collections.unmodifiableList(new ArrayList<>(dependencies)), e, f);
        }
    }
}
