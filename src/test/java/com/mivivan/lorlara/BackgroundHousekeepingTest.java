/*
 * Runs one BackgroundService housekeeping path per test: the Stop action on its foreground
 * notification, auto-shutdown armed and disarmed by app open and close events, the ping
 * BluetoothService plays, and the user record sent to BackendStandIn. Stopping the service ends in
 * System.exit. So stopsOn installs NoExit around the STOP_SERVICE delivery, which turns the exit
 * into a SecurityException it can check. It then reads the exit status and the service's stopped
 * and foreground state.
 */
package com.mivivan.lorlara;

import static com.mivivan.lorlara.BackgroundServiceKickTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.chat.ui.ShutdownTimerTask;

import com.google.gson.JsonObject;

import events.LogEvent;

import java.security.Permission;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.StandIn;
import standin.backend.BackendStandIn;

/** BackgroundService's housekeeping (L78): the notification's Stop, auto-shutdown, the Bluetooth ping, the user registration. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundHousekeepingTest {
    /**
     * Each test writes its settings here before building its service.
     */
    private SharedPreferences prefs;
    private ServiceController<BackgroundService> controller;

    /** Holds back System.exit, which the service calls on STOP_SERVICE, so the test's JVM lives on. */
    private static final class NoExit extends SecurityManager {
        /**
         * Stays null until checkExit runs; stopsOn compares it with 0.
         */
        Integer status;

        /**
         * Both permission checks allow everything, so while NoExit is installed only exit is held
         * back.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkPermission(Permission permission, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // The status is kept before the throw, because the exception unwinds the service's
            // code and the test reads the status afterwards.
            this.status = status;
            throw new SecurityException("System.exit(" + status + ")");
        }
    }

    @Before
    public void preferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        // Not every test sets this controller; the Bluetooth test uses its own.
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Delivers STOP_SERVICE as Android does when the intent is sent; true when the service stopped itself and asked for exit(0). */
    private boolean stopsOn(Intent stop) {
        NoExit noExit = new NoExit();
        // Installed only for the one start command and removed in finally, so a failed assertion
        // does not leave exits blocked for later tests.
        System.setSecurityManager(noExit);
        try {
            // startId 2 follows the first start; the exception is required, so a STOP_SERVICE that
            // never reaches System.exit fails here.
            assertThrows(SecurityException.class, () -> controller.withIntent(stop).startCommand(0, 2));
        } finally {
            System.setSecurityManager(null);
        }
        // True only when all three hold: exit status 0, the service stopped itself, and its
        // foreground notification was removed.
        return Integer.valueOf(0).equals(noExit.status) && shadowOf(controller.get()).isStoppedBySelf()
                && shadowOf(controller.get()).isForegroundStopped();
    }

    @Test
    public void theNotificationsStopActionStopsTheService() {
        controller = Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        // The first action is Stop, as its title confirms below.
        Notification.Action stop = notification.actions[0];
        assertEquals(controller.get().getString(R.string.stop_bgservice), stop.title.toString());
        // The service is not stopped before the action, so a true from stopsOn comes from the
        // action's intent.
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());

        // The pending intent's saved intent is what tapping Stop would send, and it is delivered
        // as a start command.
        assertTrue(stopsOn(shadowOf(stop.actionIntent).getSavedIntent()));
    }

    @Test
    public void autoShutdownIsArmedWhenTheAppClosesAndStopsTheService() {
        // Auto-shutdown is switched on before the service is built and reads its settings.
        prefs.edit().putString("AUTOSHUTDOWN", "1").commit();
        controller = Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        BackgroundService service = controller.get();
        // What MainActivity posts in onDestroy and onCreate.
        EventBus.getDefault().post(new LogEvent("STREAM_BUDDY", "APP_CLOSED"));
        // Each APP_CLOSED arms a timer and APP_OPENED clears it back to null; closing again arms a
        // new one.
        assertNotNull(service.shutdownTimer);
        EventBus.getDefault().post(new LogEvent("STREAM_BUDDY", "APP_OPENED"));
        assertNull(service.shutdownTimer);
        EventBus.getDefault().post(new LogEvent("STREAM_BUDDY", "APP_CLOSED"));
        assertNotNull(service.shutdownTimer);
        // The armed timer is cancelled so it cannot fire during or after the test; its task is run
        // directly instead.
        service.shutdownTimer.cancel();

        // The timer's task, run now instead of a minute later, sends the service STOP_SERVICE.
        new ShutdownTimerTask(BackgroundService.defaultValue, service).run();
        Intent sent;
        // Other service starts may be queued before it; the loop skips them and stops at
        // STOP_SERVICE, or at null once the queue is empty.
        do {
            sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (sent != null && !"STOP_SERVICE".equals(sent.getAction()));
        assertNotNull(sent);
        assertTrue(stopsOn(sent));
    }

    @Test
    public void theBluetoothKeepAlivePlaysItsPing() throws Exception {
        prefs.edit().putBoolean("BLUETOOTH_BLIP", true).commit();
        // Every source gets empty media info, so the ping's player can be prepared under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ServiceController<BluetoothService> bluetooth = Robolectric.buildService(BluetoothService.class).create();
        try {
            // The player is already prepared at create and is started only after a start command,
            // which the wait below allows time for.
            assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(bluetooth.get().player).getState());
            bluetooth.startCommand(0, 1);
            waitFor("the ping", () -> shadowOf(bluetooth.get().player).getState() == ShadowMediaPlayer.State.STARTED);
        } finally {
            // Destroyed in finally because the @After hook only handles the BackgroundService
            // controller.
            bluetooth.destroy();
        }
    }

    @Test
    public void theUserIsRegisteredAtTheBackendAndKeepsItsId() throws Exception {
        try (StandIn standIn = StandIn.start()) {
            BackendStandIn backend = standIn.backend();
            // A Twitch login and a valid OBS setup, from which the record is expected to get
            // TwitchUsername streamer and Connected true.
            prefs.edit().putString("TWITCH_LOGIN", "streamer").putBoolean("OBS_VALID", true)
                    .putString("OBS_URL", "abc.instance.irl.run").commit();
            controller = Robolectric.buildService(BackgroundService.class).create();
            // The id the backend assigns is written to STREAMBUDDY_USER_ID once the registration
            // returns.
            waitFor("the user id", () -> prefs.getString("STREAMBUDDY_USER_ID", null) != null);
            String userId = prefs.getString("STREAMBUDDY_USER_ID", null);
            JsonObject user = backend.user(userId);
            assertEquals("streamer", user.get("TwitchUsername").getAsString());
            assertTrue(user.get("Connected").getAsBoolean());
            // No PREMIUM_SUBSCRIPTION was set, so the record is not premium.
            assertFalse(user.get("PremiumUser").getAsBoolean());

            // The next start updates the same record.
            controller.destroy();
            controller = Robolectric.buildService(BackgroundService.class).create();
            // A new LastLogin on the same id shows the second start sent the stored id; a single
            // user in the backend means the record was updated rather than created again.
            waitFor("the second registration", () -> !backend.user(userId).get("LastLogin").equals(user.get("LastLogin")));
            assertEquals(1, backend.users().size());
            assertEquals(userId, prefs.getString("STREAMBUDDY_USER_ID", null));
        }
    }
}
