// Stand-in for Play services' internal measurement DMA consent settings (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.EnumMap;

/**
 * Ad-user-data consent with its source, stored as "source;status" in the preferences
 * ({@code serialized}).
 */
public final class ConsentSettings {
    public final EnumMap<ConsentType, ConsentStatus> consents = new EnumMap<>(ConsentType.class);
    public final int source;
    public final String serialized;

    public ConsentSettings(EnumMap<ConsentType, ConsentStatus> consents, int source, Boolean personalization, String cps) {
        this.consents.putAll(consents);
        this.source = source;
        this.serialized = source + ";" + statusOf(this.consents.get(ConsentType.AD_USER_DATA));
    }

    public ConsentSettings(Boolean adUserData, int source, Boolean personalization, String cps) {
        this(mapOf(adUserData), source, personalization, cps);
    }

    private static EnumMap<ConsentType, ConsentStatus> mapOf(Boolean adUserData) {
        EnumMap<ConsentType, ConsentStatus> map = new EnumMap<>(ConsentType.class);
        map.put(ConsentType.AD_USER_DATA, adUserData == null ? ConsentStatus.UNINITIALIZED
                : adUserData ? ConsentStatus.GRANTED : ConsentStatus.DENIED);
        return map;
    }

    private static String statusOf(ConsentStatus status) {
        return status == null ? ConsentStatus.UNINITIALIZED.name() : status.name();
    }

    /** The stored settings; nothing stored gives source 100 and no consent. */
    public static ConsentSettings parse(String stored) {
        if (TextUtils.isEmpty(stored)) {
            return new ConsentSettings((Boolean) null, 100, null, null);
        }
        String[] parts = stored.split(";", 2);
        EnumMap<ConsentType, ConsentStatus> map = new EnumMap<>(ConsentType.class);
        int source = 100;
        try {
            source = Integer.parseInt(parts[0]);
            if (parts.length > 1) {
                map.put(ConsentType.AD_USER_DATA, ConsentStatus.valueOf(parts[1]));
            }
        } catch (IllegalArgumentException e) {
            map.clear();
        }
        return new ConsentSettings(map, source, null, null);
    }

    public static ConsentSettings fromBundle(int source, Bundle bundle) {
        EnumMap<ConsentType, ConsentStatus> map = new EnumMap<>(ConsentType.class);
        map.put(ConsentType.AD_USER_DATA, ConsentState.statusOf(bundle.getString(ConsentType.AD_USER_DATA.key)));
        return new ConsentSettings(map, source, getAdPersonalization(bundle), null);
    }

    /** The "ad_personalization" consent of the bundle, or null when it is not set. */
    public static Boolean getAdPersonalization(Bundle bundle) {
        ConsentStatus status = ConsentState.statusOf(bundle.getString(ConsentType.AD_PERSONALIZATION.key));
        return status == ConsentStatus.UNINITIALIZED ? null : status == ConsentStatus.GRANTED;
    }

    @Override
    public String toString() {
        return serialized;
    }
}
