package functional;

/**
 * Single-method source that yields a ProvidedValue with no arguments.
 */
public interface Provider {
  ProvidedValue provide();
}
