// Stand-in for TooLargeTool's com.gu.toolargetool.TooLargeTool.
package com.gu.toolargetool;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

/**
 * Logs how large each saved-instance-state bundle is, so a state that nears the binder
 * transaction limit shows up in the log before it crashes the app.
 */
public final class TooLargeTool {
    private static final String TAG = "TooLargeTool";
    private static Application.ActivityLifecycleCallbacks callbacks;

    private TooLargeTool() {
    }

    /** Starts logging the saved state of every activity of the application. */
    public static synchronized void startLogging(Application application) {
        if (callbacks != null) {
            return;
        }
        // Only activities are watched here, while TooLargeTool also logs each fragment's saved
        // state.
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.d(TAG, activity.getClass().getSimpleName() + ".onSaveInstanceState wrote: " + bundleBreakdown(outState));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /** The bundle's total size in KB, then each key's share. */
    static String bundleBreakdown(Bundle bundle) {
        StringBuilder result = new StringBuilder(String.format(java.util.Locale.UK, "Bundle@%x contains %d keys and measures %,.1f KB when serialized as a Parcel",
                System.identityHashCode(bundle), bundle.size(), sizeAsParcel(bundle) / 1000f));
        for (String key : bundle.keySet()) {
            Bundle single = new Bundle();
            single.putAll(bundle);
            for (String other : bundle.keySet()) {
                if (!other.equals(key)) {
                    single.remove(other);
                }
            }
            result.append(String.format(java.util.Locale.UK, "\n* %s = %,.1f KB", key, sizeAsParcel(single) / 1000f));
        }
        return result.toString();
    }

    private static int sizeAsParcel(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            return parcel.dataSize();
        } finally {
            parcel.recycle();
        }
    }
}
