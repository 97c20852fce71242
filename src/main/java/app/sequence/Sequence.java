/*
 * A single-method interface; OnceSequence both implements it and wraps another instance of it.
 */
package app.sequence;

import java.util.Iterator;

/** Values produced one at a time by a fresh iterator. */
public interface Sequence {

    Iterator iterator();
}
