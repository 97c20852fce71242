/*
 * Displays an OBS screenshot preview inside an activity. onCreate reads the refresh interval and
 * size from the fragment arguments, loads the OBS protocol version from preferences, registers for
 * EventBus and starts a single-thread scheduler that runs refreshTask with a fixed delay.
 * updatePreview maps the size code to pixel dimensions and starts a ScreenshotRunnable thread on
 * either the application's OBS 5 controller or its 4.x socket, depending on the stored version.
 * onDestroy unregisters from EventBus and stops the scheduler.
 */
package app.chat.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import com.mivivan.obs5.OBSController;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.LorlaRaApplication;
import app.database.ScreenshotRunnable;
import app.dispatch.DispatchRunnable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import events.LogEvent;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class ObsPreviewFragment extends Fragment {

    /**
     * Size code, one of "360", "720" or "1080"; any other string gives 854 by 480.
     */
    public String resolution;

    public boolean enabled;

    public String obsVersion;

    /**
     * Seconds between scheduled refreshes.
     */
    public int refreshRate;

    public ImageView preview;

    public AppCompatActivity activity;

    public ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public SharedPreferences prefs;

    public final DispatchRunnable refreshTask = new DispatchRunnable(17, this);

    /**
     * Does nothing until resolution is set and the image view exists. The screenshot runs on its
     * own thread, so the caller is not blocked.
     */
    public final void updatePreview() {
        if (resolution != null) {
            String resCode = resolution;
            int height;
            int width;
            switch (resCode) {
                case "360": {
                    height = 360;
                    width = 640;
                    break;
                }
                case "720": {
                    height = 720;
                    width = 1280;
                    break;
                }
                case "1080": {
                    height = 1080;
                    width = 1920;
                    break;
                }
                // Example: a size of "480" or "600" lands here and asks for 854 by 480.
                default: {
                    height = 480;
                    width = 854;
                    break;
                }
            }

            Context context = activity;
            String version = obsVersion;
            ImageView preview = this.preview;
            if (preview != null) {
                // Only the exact string "5.*" selects the OBS 5 controller; the default "4.9.*"
                // and any other value use the 4.x socket.
                if (version.equals("5.*")) {
                    OBSController controller = ((LorlaRaApplication) context.getApplicationContext()).obsController;
                    // No screenshot is requested while the controller is missing or not connected.
                    if (controller != null && controller.isConnected()) {
                        new Thread(new ScreenshotRunnable(controller, width, height, preview, 0)).start();
                    }
                } else {
                    ObsClient socket = ((LorlaRaApplication) context.getApplicationContext()).obsSocket;
                    // The 4.x path also waits until the socket has authenticated.
                    if (socket != null && socket.authenticated) {
                        new Thread(new ScreenshotRunnable(socket, width, height, preview, 1)).start();
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread, so obsVersion is changed on the same thread as the view work.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogEvent event) {
        // Re-read after a settings reload or an import, so a changed OBS version applies to later
        // previews without recreating the fragment.
        if (event.type.equals("RELOAD_SETTINGS") || event.type.equals("IMPORT_DONE")) {
            obsVersion = prefs.getString("OBS_VERSION", "4.9.*");
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Used for preferences and to reach the application object; the host must be an
        // AppCompatActivity or this cast throws.
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            // Example: "5" refreshes every 5 seconds and "0" becomes 1, while a missing or
            // non-numeric value throws and falls back to 60.
            refreshRate = Integer.parseInt(getArguments().getString("refreshRate"));
            if (refreshRate == 0) {
                refreshRate = 1;
            }
        } catch (Exception exc1) {
            refreshRate = 60;
        }

        try {
            // Missing arguments throw here and fall back to "360"; a missing "size" key returns
            // null, which the check below handles.
            resolution = getArguments().getString("size");
        } catch (Exception exc2) {
            resolution = "360";
        }

        if (resolution == null)
            resolution = "360";

        enabled = true;

        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // activity was set in onAttach, which Android calls before onCreate.
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        obsVersion = prefs.getString("OBS_VERSION", "4.9.*");
        if (enabled) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            // An initial delay of zero runs the first refresh at once.
            scheduler.scheduleWithFixedDelay(refreshTask, 0, refreshRate, TimeUnit.SECONDS);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.widget_obs_preview, container, false);
        preview = rootView.findViewById(R.id.preview_image);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        EventBus.getDefault().unregister(this);
        // shutdownNow cancels the fixed-delay schedule and interrupts a run in progress.
        scheduler.shutdownNow();
        super.onDestroy();
    }
}
