// Stand-in for Play services' com.google.android.gms.common.api.internal.GoogleApiManager.
package com.google.android.gms.common.api.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The client holders of the connected APIs, by API key. */
public final class GoogleApiManager {
    public final Map<ApiKey, ClientHolder> clients = new ConcurrentHashMap<>();
}
