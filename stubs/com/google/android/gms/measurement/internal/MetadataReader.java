// Stand-in for Play services' internal measurement manifest reader (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Reads measurement settings from the app's manifest meta-data. */
public final class MetadataReader extends BaseComponent {
    /** The system property naming the app in faster debug mode. */
    public final String debugAppProperty = "debug.firebase.analytics.app";

    public MetadataReader(AdCountdownTask host) {
        super(host);
    }

    /** The app's meta-data, or null when it cannot be read. */
    public Bundle getMetadata() {
        try {
            PackageManager packageManager = host.context.getPackageManager();
            if (packageManager == null) {
                getLogger().error.log("Failed to load metadata: PackageManager is null");
                return null;
            }
            ApplicationInfo info = packageManager.getApplicationInfo(host.context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            getLogger().error.log("Failed to load metadata: Package name not found", e);
            return null;
        }
    }

    public Boolean getBoolean(String key) {
        Bundle bundle = getMetadata();
        return bundle == null || !bundle.containsKey(key) ? null : bundle.getBoolean(key);
    }

    /** The manifest default of a consent; an absent value is UNINITIALIZED. */
    public ConsentStatus getConsentDefault(String key, boolean allowed) {
        Bundle bundle = getMetadata();
        if (bundle == null || !bundle.containsKey(key)) {
            return ConsentStatus.UNINITIALIZED;
        }
        return bundle.getBoolean(key) ? ConsentStatus.GRANTED : ConsentStatus.DENIED;
    }

    public boolean isEnabled(String appId, FeatureFlags.Flag flag) {
        return Boolean.TRUE.equals(flag.get(null));
    }

    /**
     * Whether another package provides the measurement service for this app. None does here, so
     * the app's own receiver and service are the ones to check.
     */
    public boolean isServiceOverride() {
        return false;
    }
}
