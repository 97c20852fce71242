/*
 * Pairs a MessageDigest with its own StateVerifier, and returns that same verifier from provide()
 * on every call.
 */
package app.cache2;

import java.security.MessageDigest;

import functional.Provider;
import com.bumptech.glide.util.pool.StateVerifier;

public final class KeyHasher implements Provider {

  public final StateVerifier state = StateVerifier.newInstance();
  public final MessageDigest digest;

  public KeyHasher(MessageDigest digest) {
    this.digest = digest;
  }

  @Override
  public final StateVerifier provide() {
    return state;
  }
}
