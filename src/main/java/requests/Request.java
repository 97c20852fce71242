/*
 * Immutable triple of key, deferred operation and serializer, each set once in the constructor.
 * Nothing here runs the operation.
 */
package requests;

import functional.Supplier;
import keys.RequestKey;
import serialization.Serializer;

/** A request as RequestFactory builds it: its key, the operation that runs it, and its serializer. */
public final class Request {
    public final RequestKey key;
    public final Supplier operation;
    public final Serializer serializer;

    public Request(RequestKey key, Supplier operation, Serializer serializer) {
        this.key = key;
        this.operation = operation;
        this.serializer = serializer;
    }
}
