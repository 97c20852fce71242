// Stand-in for Play services' internal install-referrer service interface (obfuscated I in com.google.android.gms.internal.measurement).
package com.google.android.gms.internal.measurement;

import android.os.IInterface;

/** The install referrer service. */
public interface I_2 extends IInterface {
}
