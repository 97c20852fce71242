// Stand-in for Google's datatransport com.google.android.datatransport.runtime.TransportContext: only the members this app reaches.
package com.google.android.datatransport.runtime;

import com.google.android.datatransport.Priority;

/** Where events go: a backend name and the priority they are sent with. */
public final class TransportContext {
    private final String backendName;
    private final Priority priority;

    /**
     * With no equals here, contexts compare by identity; the library's TransportContext is equal
     * to another whose fields are equal.
     */
    public TransportContext(String backendName, Priority priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    public String getBackendName() {
        return backendName;
    }

    public Priority getPriority() {
        return priority;
    }

    public TransportContext withPriority(Priority newPriority) {
        return new TransportContext(backendName, newPriority);
    }
}
