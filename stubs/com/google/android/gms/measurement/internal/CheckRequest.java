// Stand-in for Play services' internal measurement conditional user property (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** A user property to set or clear for an app. */
public final class CheckRequest {
    public String appId;
    public Property property;

    /** A named property value; a null value clears it. */
    public static final class Property {
        public final String name;
        private final Object value;

        public Property(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }
}
