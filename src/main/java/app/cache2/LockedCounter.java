/*
 * A plain int count paired with a ReentrantLock.
 */
package app.cache2;

import java.util.concurrent.locks.ReentrantLock;

public final class LockedCounter {

  public final ReentrantLock lock = new ReentrantLock();
  public int count;
}
