/*
 * A single-method source of a Glide StateVerifier that takes no arguments.
 */
package functional;

public interface Provider {
  com.bumptech.glide.util.pool.StateVerifier provide();
}
