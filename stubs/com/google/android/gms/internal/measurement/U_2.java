// Stand-in for Play services' internal bundle receiver (obfuscated U in com.google.android.gms.internal.measurement).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

/** Receives a result bundle from the measurement service; {@code f} delivers it. */
public interface U_2 {
    void f(Bundle result) throws RemoteException;
}
