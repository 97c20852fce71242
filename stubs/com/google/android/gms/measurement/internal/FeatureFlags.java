// Stand-in for Play services' internal measurement feature flags (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** Measurement feature flags with their built-in defaults. */
public final class FeatureFlags {
    public static final Flag HEALTH_MONITOR_WINDOW = new Flag("health_monitor_window", 3_600_000L);
    public static final Flag TRIGGERS_ENABLED = new Flag("triggers_enabled", Boolean.FALSE);
    public static final Flag PERSIST_TRIGGER_URIS = new Flag("persist_trigger_uris", Boolean.FALSE);

    private FeatureFlags() {
    }

    /** A named flag; {@code get} returns its value (the default, as nothing overrides it). */
    public static final class Flag {
        public final String name;
        private final Object defaultValue;

        Flag(String name, Object defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        public Object get(Object override) {
            return override != null ? override : defaultValue;
        }
    }
}
