// Stand-in for a Firebase component's configuration (com.google.firebase.components).
package com.google.firebase.components;

/** The configuration a component is built with. */
public class ServiceConfig {
}
