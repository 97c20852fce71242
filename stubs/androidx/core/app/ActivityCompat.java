// Stand-in for AndroidX core ActivityCompat (androidx.core.app.ActivityCompat): only the members this app calls.
package androidx.core.app;

import android.app.Activity;

import androidx.core.content.ContextCompat;

/** Permission requests of an activity. */
public class ActivityCompat extends ContextCompat {
    protected ActivityCompat() {}

    /** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (permission == null || permission.isEmpty()) {
                throw new IllegalArgumentException("Permission request for permissions " + java.util.Arrays.toString(permissions)
                        + " must not contain null or empty values");
            }
        }
        // Always hands the request to the platform; the library first gives a registered
        // permission delegate the request and reports results itself below API 23.
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /** The API 23 path; {@code checkPermission} is the callers' name for shouldShowRequestPermissionRationale. */
    public static final class Api23Impl {
        private Api23Impl() {}

        public static boolean checkPermission(Activity activity, String permission) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
    }

    /** The API 31 path. */
    public static final class Api31Impl {
        private Api31Impl() {}

        public static boolean checkPermission(Activity activity, String permission) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
    }

    /** The API 32 path. */
    public static final class Api32Impl {
        private Api32Impl() {}

        public static boolean checkPermission(Activity activity, String permission) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
    }
}
