// Stand-in for Play services' com.google.android.gms.common.api.GoogleApiClient.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

/** The Play services API client. */
public abstract class GoogleApiClient {
    /** Hears a failed connection. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
