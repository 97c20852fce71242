// Stand-in for Play services' internal measurement service interface (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

import android.os.RemoteException;

/** The measurement service the bridge talks to. */
public interface MeasurementService {
    void sendCurrentScreen(String screenName, String screenClass, String packageName, long screenId) throws RemoteException;
}
