// Stand-in for Google's datatransport com.google.android.datatransport.runtime.TransportImpl: only the members this app reaches.
package com.google.android.datatransport.runtime;

/** A transport bound to one context. */
public final class TransportImpl {
    private final TransportContext transportContext;

    public TransportImpl(TransportContext transportContext) {
        this.transportContext = transportContext;
    }

    public TransportContext getTransportContext() {
        return transportContext;
    }
}
