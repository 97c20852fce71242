/*
 * Pairs a timeout amount with the TimeUnit it is counted in; both are fixed at construction.
 */
package support;

import java.util.concurrent.TimeUnit;

/** A timeout: an amount and its unit. */
public final class TimeoutHolder {
    public final long timeout;
    public final TimeUnit unit;

    public TimeoutHolder(long timeout, TimeUnit unit) {
        this.timeout = timeout;
        this.unit = unit;
    }
}
