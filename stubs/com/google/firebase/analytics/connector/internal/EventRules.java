// Stand-in for Firebase's internal analytics-connector event rules (com.google.firebase.analytics.connector.internal).
package com.google.firebase.analytics.connector.internal;

import com.google.android.gms.internal.measurement.ReadOnlyList;

import java.util.Collections;
import java.util.Set;

/**
 * Origins, events and parameters that other SDKs may not log through the connector. The stand-in
 * blocks none: the events it lets through only reach the local log.
 */
public final class EventRules {
    public static final Set<String> blockedOrigins = Collections.emptySet();
    public static final Set<String> blockedEvents = Collections.emptySet();
    public static final ReadOnlyList blockedParams = new ReadOnlyList(new Object[0]);

    private EventRules() {
    }
}
