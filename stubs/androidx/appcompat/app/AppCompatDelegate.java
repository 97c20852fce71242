// Stand-in for AndroidX appcompat AppCompatDelegate (androidx.appcompat.app.AppCompatDelegate): only the members this app calls.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;

/**
 * The app-wide night mode. Activities of {@link AppCompatActivity} take it as a resource
 * override when they are made, and live ones are recreated when it changes.
 * {@code setLightMode} and {@code l} are the callers' names for {@link #setDefaultNightMode}.
 */
public abstract class AppCompatDelegate {
    public static final int MODE_NIGHT_FOLLOW_SYSTEM = -1;
    public static final int MODE_NIGHT_UNSPECIFIED = -100;
    public static final int MODE_NIGHT_AUTO_BATTERY = 3;
    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;

    private static int defaultNightMode = MODE_NIGHT_UNSPECIFIED;
    private static final ArrayList<WeakReference<Activity>> activities = new ArrayList<>();

    AppCompatDelegate() {
    }

    public static void setDefaultNightMode(int mode) {
        // Mode 0, AppCompat's time-based mode, falls to the default branch here and is ignored,
        // while AppCompat accepts it.
        switch (mode) {
            case MODE_NIGHT_NO:
            case MODE_NIGHT_YES:
            case MODE_NIGHT_FOLLOW_SYSTEM:
            case MODE_NIGHT_AUTO_BATTERY:
                break;
            default:
                android.util.Log.d("AppCompatDelegate", "setDefaultNightMode() called with an unknown mode");
                return;
        }
        if (defaultNightMode == mode) {
            return;
        }
        defaultNightMode = mode;
        // Live activities are made again so their resources take the new mode.
        synchronized (activities) {
            for (WeakReference<Activity> ref : new ArrayList<>(activities)) {
                Activity activity = ref.get();
                // Only this process's activities (a test run leaves those of earlier applications behind).
                if (activity != null && activity.getApplication() == android.app.ActivityThread.currentApplication() && !activity.isFinishing() && nightFlags(activity) != currentNightFlags(activity)) {
                    // Always recreates, whereas AppCompat updates the activity's resources in
                    // place when its manifest declares that it handles uiMode changes.
                    activity.recreate();
                }
            }
        }
    }

    /** Same as {@link #setDefaultNightMode}. */
    public static void setLightMode(int mode) {
        setDefaultNightMode(mode);
    }

    /** Same as {@link #setDefaultNightMode}. */
    public static void l(int mode) {
        setDefaultNightMode(mode);
    }

    public static int getDefaultNightMode() {
        return defaultNightMode;
    }

    /** The uiMode night bits the default mode asks for in this context, or those it already has. */
    private static int nightFlags(Context context) {
        switch (defaultNightMode) {
            case MODE_NIGHT_YES:
                return Configuration.UI_MODE_NIGHT_YES;
            case MODE_NIGHT_NO:
                return Configuration.UI_MODE_NIGHT_NO;
            case MODE_NIGHT_AUTO_BATTERY: {
                android.os.PowerManager pm = context.getSystemService(android.os.PowerManager.class);
                return pm != null && pm.isPowerSaveMode() ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
            }
            default:
                return systemNightFlags(context);
        }
    }

    private static int systemNightFlags(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    private static int currentNightFlags(Context context) {
        return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /** The configuration to put over a new activity's base context, or null when the system's mode stands. */
    static Configuration nightOverride(Context base) {
        if (defaultNightMode == MODE_NIGHT_UNSPECIFIED || defaultNightMode == MODE_NIGHT_FOLLOW_SYSTEM) {
            return null;
        }
        int flags = nightFlags(base);
        Configuration current = base.getResources().getConfiguration();
        if ((current.uiMode & Configuration.UI_MODE_NIGHT_MASK) == flags) {
            return null;
        }
        Configuration override = new Configuration();
        override.fontScale = 0;
        override.uiMode = (current.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | flags;
        return override;
    }

    static void activityCreated(Activity activity) {
        synchronized (activities) {
            activities.add(new WeakReference<>(activity));
        }
    }

    static void activityDestroyed(Activity activity) {
        synchronized (activities) {
            for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
                Activity held = it.next().get();
                if (held == null || held == activity) {
                    it.remove();
                }
            }
        }
    }

    /** Runs tasks one after another on the given executor. */
    public static final class SerialExecutor implements Executor {
        private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        private final Executor executor;
        private Runnable active;

        public SerialExecutor(Executor executor) {
            this.executor = executor;
        }

        @Override
        public synchronized void execute(Runnable runnable) {
            tasks.add(() -> {
                try {
                    runnable.run();
                } finally {
                    a();
                }
            });
            if (active == null) {
                a();
            }
        }

        /** Starts the next task, if any (scheduleNext). */
        public synchronized void a() {
            active = tasks.poll();
            if (active != null) {
                executor.execute(active);
            }
        }
    }
}
