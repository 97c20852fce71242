// Stand-in for Firebase's com.google.firebase.analytics.connector.AnalyticsConnector.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

/** Lets other Firebase SDKs log analytics events. */
public interface AnalyticsConnector {
    /** Hears events the connector is told about; {@code onEvent} is the caller's name. */
    interface AnalyticsConnectorListener {
        void onEvent(Bundle params);
    }
}
