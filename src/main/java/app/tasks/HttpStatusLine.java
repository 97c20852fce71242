/*
 * An immutable pair of untyped references, set once by the constructor and read through its public
 * final fields.
 */
package app.tasks;

/**
 * A two-value holder R8 merged under this name: the configuration and the store a component is
 * built from, which DelegatingHandler's provider reads back.
 */
public final class HttpStatusLine {
    public final Object config;
    public final Object store;

    public HttpStatusLine(Object config, Object store) {
        this.config = config;
        this.store = store;
    }
}
