// Stand-in for Play services' internal per-API client holder of the API manager (com.google.android.gms.common.api.internal).
package com.google.android.gms.common.api.internal;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

/** Holds one API's client; a failed connection is logged and remembered. */
public final class ClientHolder {
    public ConnectionResult lastFailure;

    public void onConnectionFailed(ConnectionResult result, Exception cause) {
        lastFailure = result;
        Log.w("GoogleApiManager", "Connection failed: " + result, cause);
    }
}
