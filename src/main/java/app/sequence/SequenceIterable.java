/*
 * Adapts a SequenceNode to Iterable for for-each loops. Each iterator() call starts a fresh
 * SequenceIterator over the node.
 */
package app.sequence;

import iteration.SequenceIterator;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public final class SequenceIterable implements Iterable, KMappedMarker {
    public final SequenceNode sequence;

    public SequenceIterable(SequenceNode sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Iterator iterator() {
        SequenceNode node = sequence;
        return new SequenceIterator(node);
    }
}
