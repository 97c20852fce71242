// Stand-in for AndroidX core Consumer (androidx.core.util.Consumer): only the members this app calls.
package androidx.core.util;

/** Takes one value. */
public interface Consumer<T> {
    void accept(T t);
}
