// Stand-in for a Firebase component's backing store (com.google.firebase.components).
package com.google.firebase.components;

/** The store a component is built with. */
public class ComponentStore {
}
