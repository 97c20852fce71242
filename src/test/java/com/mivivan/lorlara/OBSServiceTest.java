package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import app.database.ObsRequests;


import events.LogEvent;
import events.ObsStringEvent;

import obsstandin.ObsStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

/**
 * Drives the OBS stand-in through the app's own OBS code, once per protocol: the connection test
 * of the connection screen (right and wrong password), then OBSService connecting and hearing a
 * scene switched in OBS. (The deck's OBS actions and the preview are premium only.)
 */
@RunWith(RobolectricTestRunner.class)
public class OBSServiceTest {
    /**
     * Filled by the bus callbacks and drained by next(); a blocking queue lets events posted on
     * any thread reach the polling test thread.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private ObsStandIn obs;
    /**
     * Kept as text because both the connection call and the stored preferences take the port as a
     * string.
     */
    private String port;
    private AppCompatActivity activity;

    @Before
    public void startObs() throws Exception {
        obs = ObsStandIn.fromFile("stubs/obsstandin/standin.json");
        port = String.valueOf(obs.start(0));
        // A bare activity, used only as the Context and the source of localized strings.
        activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopObs() throws Exception {
        EventBus.getDefault().unregister(this);
        obs.stop();
    }

    /**
     * Both subscribers feed the same queue, so events of the two kinds keep their relative order
     * of arrival.
     */
    @Subscribe
    public void onLog(LogEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onObs(ObsStringEvent event) {
        events.add(event);
    }

    @Test
    public void drivesObsWebsocket49() throws Exception {
        // The version string is passed unchanged both to the connection test and to the
        // OBS_VERSION preference.
        drive("4.9.*");
    }

    @Test
    public void drivesObsWebsocket5() throws Exception {
        drive("5.*");
    }

    private void drive(String version) throws Exception {
        ObsRequests.connect(activity, version, "127.0.0.1", port, "secret", false);
        // result() skips log lines whose type does not start with CONNECTION_, so earlier lines
        // from other services do not fail this check.
        assertEquals("CONNECTION_VALID", result().type);
        ObsRequests.connect(activity, version, "127.0.0.1", port, "wrong", false);
        LogEvent refused = result();
        assertEquals("CONNECTION_INVALID", refused.type);
        // A refused password must carry the localized auth-failed title as its payload, not just
        // the INVALID type.
        assertEquals(activity.getString(R.string.onobs_auth_failed_title), refused.payload);

        // Stores the same host, port, password and protocol that just passed, under the keys the
        // service is created with.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        preferences.edit().putString("OBS_URL", "127.0.0.1").putString("OBS_PORT", port).putString("OBS_PASSWORD", "secret")
                .putString("OBS_VERSION", version).putBoolean("OBS_HTTPS", false).putBoolean("OBS_VALID", true).apply();
        // create() only runs onCreate; the service is never started with an intent here.
        ServiceController<OBSService> controller = Robolectric.buildService(OBSService.class).create();
        OBSService service = controller.get();
        // waitFor keeps idling the main looper, so work the service posts there can run until the
        // flag turns true.
        waitFor(() -> service.obsConnected);

        // A scene switched in OBS reaches the app (where BackgroundService plays its alert sound).
        obs.setScene("Be right back");
        // Connection-time ObsStringEvents of other kinds are skipped until the scene switch
        // arrives; every next() call has its own 10-second budget.
        ObsStringEvent switched = next(ObsStringEvent.class);
        while (!switched.kind.equals("OBS_SWITCH_SCENE")) {
            switched = next(ObsStringEvent.class);
        }
        assertEquals("Be right back", switched.value);

        controller.destroy();
    }

    /** The connection test's result, past the other services' lines that may come before it. */
    private LogEvent result() {
        // Each recursive call waits up to 10 seconds again, so the total wait grows with the
        // number of non-connection lines before the verdict.
        LogEvent event = next(LogEvent.class);
        return event.type.startsWith("CONNECTION_") ? event : result();
    }

    /**
     * Returns the first queued event of the given type; events of other types are taken off the
     * queue and dropped, not put back.
     */
    private <T> T next(Class<T> type) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // The main looper is idled on every pass so that posts to the main thread, including
            // bus deliveries made there, run before polling.
            shadowOf(Looper.getMainLooper()).idle();
            Object event = events.poll();
            if (type.isInstance(event)) {
                return type.cast(event);
            }
            // The 20 ms sleep happens only on an empty poll, so a backlog of unwanted events
            // drains without delay.
            if (event == null) {
                sleep();
            }
        }
        // Reached only after 10 seconds without a match.
        throw new AssertionError("no " + type.getSimpleName() + " came");
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is tested before the deadline, so a condition already true returns at once
        // without idling.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Calls the helper shared with BackgroundServiceKickTest before each idle of the main
            // looper.
            BackgroundServiceKickTest.resumeMainThreadEvents();
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            // Wraps the interruption in an AssertionError, so callers need no checked exception.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
