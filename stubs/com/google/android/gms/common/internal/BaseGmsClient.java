// Stand-in for Play services' com.google.android.gms.common.internal.BaseGmsClient.
package com.google.android.gms.common.internal;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.Collections;
import java.util.Set;

/**
 * A client of a Play service. There is no Play service here, so a service request only logs
 * that it cannot be served.
 */
public abstract class BaseGmsClient {
    public BaseOnConnectionFailedListener connectionFailedListener;

    public Set scopes() {
        return Collections.emptySet();
    }

    /**
     * Only logs; the real client sends a get-service request to the bound Play service.
     */
    public void requestService(IAccountAccessor account, Set scopes) {
        Log.w("GmsClient", "No Play service to request " + scopes + " from");
    }

    /** Hears how binding to the service went; {@code onReport} is the caller's name. */
    public interface ConnectionProgressReportCallbacks {
        void onReport(ConnectionResult result);
    }

    /** Hears a failed connection. */
    public interface BaseOnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
