/*
 * Limits a source sequence to its first count elements, with iteration handled by a TakeIterator
 * built from this object. The constructor rejects a negative count but accepts zero.
 */
package app.sequence;

import collections.TakeIterator;

import java.util.Iterator;

public final class TakeSequence implements Sequence{
    public final Sequence source;
    public final int count;

    public TakeSequence(Sequence sequence, int count) {
        this.source = sequence;
        this.count = count;
        if (count < 0) {
            StringBuilder sb = new StringBuilder("count must be non-negative, but was ");
            sb.append(count);
            sb.append('.');
            throw new IllegalArgumentException(sb.toString().toString());
        }
    }

    @Override
    public final Iterator iterator() {
        return new TakeIterator(this);
    }
}
