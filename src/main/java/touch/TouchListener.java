/*
 * A single accessor for the object an implementation holds.
 */
package touch;

/** Hands out the object a merged delegate holds (TaggedDelegate's {@code get}). */
public interface TouchListener {
    Object get();
}
