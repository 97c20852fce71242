// Stand-in for Play services' com.google.android.gms.common.wrappers.PackageManagerWrapper.
package com.google.android.gms.common.wrappers;

import android.content.Context;

/** Package-manager queries for a context. */
public final class PackageManagerWrapper {
    private final Context context;

    private PackageManagerWrapper(Context context) {
        this.context = context;
    }

    public static PackageManagerWrapper from(Context context) {
        return new PackageManagerWrapper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public boolean isInstantApp() {
        return InstantApps.isInstantApp(context);
    }
}
