// Stand-in for a Firebase component built from its configuration and store (com.google.firebase.components).
package com.google.firebase.components;

/** A component instance: its configuration and its store. */
public final class ServiceBinding {
    public final ServiceConfig config;
    public final ComponentStore store;

    public ServiceBinding(ServiceConfig config, ComponentStore store) {
        this.config = config;
        this.store = store;
    }
}
