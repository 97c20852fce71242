// Stand-in for Play services' internal measurement app identity (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

import java.util.List;

/** The app's identity as measurement reports it: package, installer, version and app ids. */
public final class MeasurementHelper extends BaseComponent {
    public long counter;
    public String identifier;
    public long clientVersion;
    public String packageName;
    public String installerPackage;
    public String versionName;
    public int versionCode;
    public long sdkVersion;
    public String googleAppId;
    public String adMobAppId;
    public List safelistedEvents;
    public int instantApp;

    public MeasurementHelper(AdCountdownTask host) {
        super(host);
    }

    /** Nothing to prepare: the host's start-up task reads the identity and marks it initialized. */
    @Override
    public void initialize() {
    }

    public String getGoogleAppId() {
        checkInitialized();
        return googleAppId;
    }

    public String getDebugPackageName() {
        return host.context.getPackageName();
    }

    /** Forgets the measured state of the previous identifier. */
    public void reset() {
        counter = 0L;
        getLogger().verbose.log("Identity reset");
    }
}
