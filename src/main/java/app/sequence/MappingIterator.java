/*
 * Lazily applies the parent node's transform to each element from an iterator over the parent's
 * value node. hasNext defers to that inner iterator, and remove always throws because the view is
 * read-only.
 */
package app.sequence;

import kotlin.jvm.functions.Function1;

import iteration.SequenceIterator;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public final class MappingIterator implements Iterator, KMappedMarker {
    public final SequenceNode parent;
    public final Iterator inner;

    public MappingIterator(SequenceNode parent) {
        this.parent = parent;
        inner = new SequenceIterator((SequenceNode) parent.value);
    }

    @Override
    public final boolean hasNext() {
        return inner.hasNext();
    }

    @Override
    public final Object next() {
        return ((Function1) parent.transform).invoke(inner.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
