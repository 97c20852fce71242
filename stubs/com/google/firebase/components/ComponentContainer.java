// Stand-in for Firebase's com.google.firebase.components.ComponentContainer: only the members this app reaches.
package com.google.firebase.components;

/** Gives a component factory the instances it depends on. */
public interface ComponentContainer {
    Object get(Class<?> anInterface);
}
