// Stand-in for Play services' internal install-referrer service proxy (obfuscated K in com.google.android.gms.internal.measurement).
package com.google.android.gms.internal.measurement;

import android.os.IBinder;

/** Calls the install referrer service through its binder. */
public final class K_2 extends BaseProxy implements I_2 {
    private final IBinder remote;

    public K_2(IBinder remote) {
        super(remote, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
