package app.cache2;

import java.security.MessageDigest;

import functional.Provider;
import functional.StateHolder;

/**
 * Every provide call returns the same StateHolder; the digest is kept alongside it.
 */
public final class KeyHasher implements Provider {

  public final StateHolder state = new StateHolder();
  public final MessageDigest digest;

  public KeyHasher(MessageDigest digest) {
    this.digest = digest;
  }

  @Override
  public final StateHolder provide() {
    return state;
  }
}
