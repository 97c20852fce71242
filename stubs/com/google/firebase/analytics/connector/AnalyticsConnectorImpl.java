// Stand-in for Firebase's com.google.firebase.analytics.connector.AnalyticsConnectorImpl.
package com.google.firebase.analytics.connector;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

/** The connector over the measurement SDK {@code sdk}. */
public final class AnalyticsConnectorImpl implements AnalyticsConnector {
    public final AppMeasurementSdk sdk;

    public AnalyticsConnectorImpl(AppMeasurementSdk sdk) {
        this.sdk = sdk;
    }
}
