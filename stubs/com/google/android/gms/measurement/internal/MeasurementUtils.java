// Stand-in for Play services' internal measurement utilities (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.U_2;

import java.util.concurrent.atomic.AtomicLong;

/** Permission, component, name and id checks of the measurement host. */
public final class MeasurementUtils extends BaseComponent {
    public final AtomicLong randomSeed = new AtomicLong();

    public MeasurementUtils(AdCountdownTask host) {
        super(host);
    }

    public boolean hasPermission(String permission) {
        return host.context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isReceiverEnabled(Context context) {
        return isComponentEnabled(context, "com.google.android.gms.measurement.AppMeasurementReceiver");
    }

    public static boolean isServiceEnabled(Context context) {
        return isComponentEnabled(context, "com.google.android.gms.measurement.AppMeasurementService");
    }

    private static boolean isComponentEnabled(Context context, String className) {
        ComponentName component = new ComponentName(context, className);
        int state = context.getPackageManager().getComponentEnabledSetting(component);
        return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    /** Whether the stored ids differ from the current ones (the Google app id, else the AdMob id). */
    public static boolean appIdsChanged(String googleAppId, String storedGoogleAppId, String adMobAppId, String storedAdMobAppId) {
        if (!TextUtils.isEmpty(googleAppId) || !TextUtils.isEmpty(storedGoogleAppId)) {
            return !TextUtils.equals(googleAppId, storedGoogleAppId);
        }
        return !TextUtils.equals(adMobAppId, storedAdMobAppId);
    }

    /** An event name is valid when it is 1 to 40 letters, digits or underscores, starting with a letter. */
    public boolean isValidEventName(String kind, String name) {
        if (name == null || name.isEmpty() || name.length() > 40 || !Character.isLetter(name.charAt(0))) {
            getLogger().error.log("Invalid " + kind + " name", name);
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_') {
                getLogger().error.log("Invalid " + kind + " name", name);
                return false;
            }
        }
        return true;
    }

    /** Faster debug mode is on when the debug property names this package. */
    public boolean isFasterDebugEnabled(String packageName, String property) {
        return !TextUtils.isEmpty(packageName) && packageName.equals(System.getProperty(property));
    }

    /** The trigger API the device offers; 0, since there is no Play services measurement here. */
    public long getTriggersApiVersion() {
        return 0L;
    }

    /** The version of the measurement service; 0, since there is no Play services service here. */
    public int getServiceVersion() {
        return 0;
    }

    /** Hands a number back to a receiver as the "r" value of a bundle. */
    public void returnLong(U_2 receiver, Long value) {
        Bundle bundle = new Bundle();
        bundle.putLong("r", value);
        try {
            receiver.f(bundle);
        } catch (RemoteException e) {
            getLogger().warning.log("Error returning long value to wrapper", e);
        }
    }
}
