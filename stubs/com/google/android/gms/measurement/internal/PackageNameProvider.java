// Stand-in for Play services' internal resource package resolver (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

import android.content.Context;

/** The package whose resources hold the Google app id: the app's own. */
public final class PackageNameProvider {
    private PackageNameProvider() {
    }

    public static String resolve(Context context) {
        return context.getPackageName();
    }
}
