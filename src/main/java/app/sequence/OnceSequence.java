/*
 * Wraps another Sequence and hands out its iterator on the first call only.
 */
package app.sequence;

import java.util.Iterator;

/** A sequence that may be iterated only once; a second iterator() throws IllegalStateException. */
public final class OnceSequence implements Sequence {

    private Sequence sequence;

    public OnceSequence(Sequence sequence) {
        this.sequence = sequence;
    }

    /**
     * synchronized so two threads cannot both read the non-null field and each get an iterator.
     */
    @Override
    public synchronized Iterator iterator() {
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        Sequence once = sequence;
        // Cleared before iterating, which also drops this object's reference to the wrapped
        // sequence.
        sequence = null;
        return once.iterator();
    }
}
