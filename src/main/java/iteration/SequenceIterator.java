/*
 * Splits a character sequence into index ranges on demand. hasNext finds and caches the next
 * range, and next hands it out and clears the cache, so repeated hasNext calls never search twice.
 */
package iteration;

import app.sequence.SequenceNode;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the parts of a node's input string between delimiters, as IntRanges of indices. The
 * node's transform finds the next delimiter: given the input and an index to search from, it
 * returns (start, length) of the delimiter, or null when there is none; the last part runs to the
 * end of the input.
 */
public final class SequenceIterator implements Iterator {

    private final CharSequence input;
    private final Function2 nextMatch;
    private int partStart;
    /** Where to look for the next delimiter; -1 once the last part was found. */
    private int searchFrom;
    /**
     * The range found but not yet returned; null when none is cached.
     */
    private IntRange next;

    public SequenceIterator(SequenceNode node) {
        this.input = (CharSequence) node.value;
        this.nextMatch = (Function2) node.transform;
    }

    @Override
    public boolean hasNext() {
        if (next == null && searchFrom >= 0) {
            // A search start past the end is treated as no further delimiter.
            Pair match = searchFrom > input.length() ? null : (Pair) nextMatch.invoke(input, searchFrom);
            if (match == null) {
                next = new IntRange(partStart, input.length() - 1);
                searchFrom = -1;
            } else {
                int start = (Integer) match.getFirst();
                int length = (Integer) match.getSecond();
                // For "a,b" split on ",", the match (1, 1) gives 0..0 and the next part starts at
                // 2. Finding no further match then gives the last range 2..2. A trailing comma
                // yields an empty final range such as 2..1.
                next = new IntRange(partStart, start - 1);
                partStart = start + length;
                // An empty delimiter would match at the same place again.
                searchFrom = partStart + (length == 0 ? 1 : 0);
            }
        }
        return next != null;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        IntRange range = next;
        next = null;
        return range;
    }
}
