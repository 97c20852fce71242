// Stand-in for Firebase's com.google.firebase.components.ComponentFactory: only the members this app reaches.
package com.google.firebase.components;

/** Makes a component's instance from the container of its dependencies. */
public interface ComponentFactory {
    Object create(ComponentContainer container);
}
