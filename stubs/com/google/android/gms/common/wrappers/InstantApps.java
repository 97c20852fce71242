// Stand-in for Play services' com.google.android.gms.common.wrappers.InstantApps.
package com.google.android.gms.common.wrappers;

import android.content.Context;

/** Whether the app runs as an instant app. */
public final class InstantApps {
    private InstantApps() {
    }

    public static boolean isInstantApp(Context context) {
        return context.getPackageManager().isInstantApp();
    }
}
