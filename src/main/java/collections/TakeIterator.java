/*
 * An Iterator that pulls from the source until count elements have been returned or the source
 * runs out.
 */
package collections;

import app.sequence.TakeSequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates the first count elements of a TakeSequence's source. */
public final class TakeIterator implements Iterator {

    private final Iterator source;
    private int left;

    public TakeIterator(TakeSequence sequence) {
        // The source iterator is taken at construction, so each TakeIterator iterates the source
        // afresh.
        this.source = sequence.source.iterator();
        this.left = sequence.count;
    }

    @Override
    public boolean hasNext() {
        // Once left is 0 the source is not asked again; with count 2 over a, b, c it yields a and
        // b, then stops.
        return left > 0 && source.hasNext();
    }

    @Override
    public Object next() {
        // Only left is checked here; a source that ends early throws from its own next.
        if (left == 0) {
            throw new NoSuchElementException();
        }
        left--;
        return source.next();
    }
}
