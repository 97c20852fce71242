/*
 * A single-method source of an untyped value that takes no arguments.
 */
package functional;

public interface Supplier {
  Object get();
}
