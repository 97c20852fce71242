// Stand-in for Play services' internal measurement consent types (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** The kinds of consent measurement tracks, with the bundle keys they are passed under. */
public enum ConsentType {
    AD_STORAGE("ad_storage"),
    ANALYTICS_STORAGE("analytics_storage"),
    AD_USER_DATA("ad_user_data"),
    AD_PERSONALIZATION("ad_personalization");

    public final String key;

    ConsentType(String key) {
        this.key = key;
    }
}
