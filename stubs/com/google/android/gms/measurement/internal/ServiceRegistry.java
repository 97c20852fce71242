// Stand-in for Play services' internal measurement activity registry (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** Tracks the current activity for screen reporting. */
public final class ServiceRegistry extends BaseComponent {
    public final AdCountdownTask owner;
    public final ActivityTracker activityTracker = new ActivityTracker();

    public ServiceRegistry(AdCountdownTask owner) {
        super(owner);
        this.owner = owner;
    }

    /** The screen currently shown. */
    public static final class ActivityTracker {
        public ScreenInfo current;

        public void reset() {
            current = null;
        }
    }
}
