// Stand-in for Play services' internal measurement consent state (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.EnumMap;

/**
 * Storage consents with the source they came from. A lower source number wins: a value from
 * source -10 (manifest) replaces one from 30 (init parameters) or 100 (nothing stored).
 */
public final class ConsentState {
    public final EnumMap<ConsentType, ConsentStatus> consents;
    public final int source;

    public ConsentState(EnumMap<ConsentType, ConsentStatus> consents, int source) {
        this.consents = new EnumMap<>(ConsentType.class);
        this.consents.putAll(consents);
        this.source = source;
    }

    /** A state with no consent set. */
    public ConsentState(int source) {
        this(new EnumMap<>(ConsentType.class), source);
    }

    public static boolean isHigherPriority(int source, int other) {
        return source <= other;
    }

    /** The storage consents in the bundle ("granted"/"denied" under each type's key). */
    public static ConsentState fromBundle(int source, Bundle bundle) {
        EnumMap<ConsentType, ConsentStatus> map = new EnumMap<>(ConsentType.class);
        for (ConsentType type : new ConsentType[] {ConsentType.AD_STORAGE, ConsentType.ANALYTICS_STORAGE}) {
            map.put(type, statusOf(bundle.getString(type.key)));
        }
        return new ConsentState(map, source);
    }

    static ConsentStatus statusOf(String value) {
        if ("granted".equals(value)) {
            return ConsentStatus.GRANTED;
        }
        if ("denied".equals(value)) {
            return ConsentStatus.DENIED;
        }
        return ConsentStatus.UNINITIALIZED;
    }

    /** Unset consent counts as granted; only an explicit denial withholds it. */
    public boolean isGranted(ConsentType type) {
        return consents.get(type) != ConsentStatus.DENIED;
    }

    @Override
    public String toString() {
        return "ConsentState{source=" + source + ", " + consents + "}";
    }
}
