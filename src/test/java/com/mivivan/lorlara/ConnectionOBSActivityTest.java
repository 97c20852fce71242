/*
 * Drives the OBS connection form through one refused connect and one accepted connect, checking
 * what the activity writes to the default shared preferences. The first click has a host but no
 * port, so only the error text changes and nothing is stored. The second click runs against an
 * ObsStandIn loaded from a JSON file. The test pumps the main looper until the activity finishes,
 * then reads back every stored key and the started OBSService.
 */
package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceManager;

import obsstandin.ObsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionOBSActivityTest {
    @Test
    public void anEmptyPortIsRefusedAndAWorkingConnectionIsStored() throws Exception {
        ConnectionOBSActivity activity = Robolectric.buildActivity(ConnectionOBSActivity.class, new Intent()).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        activity.urlInput.setText("127.0.0.1");
        activity.findViewById(R.id.obsConnectButton).performClick();
        assertEquals(View.VISIBLE, activity.errorDialog.getVisibility());
        assertEquals(activity.getString(R.string.obs_missing_info), activity.errorDialog.getText().toString());
        // The absent URL key shows that the failed click stores nothing, not even the field that
        // was filled in.
        assertFalse(prefs.contains("OBS_URL"));

        ObsStandIn obs = ObsStandIn.fromFile("stubs/obsstandin/standin.json");
        // start(0) returns the port number the server listens on; that number is typed into the
        // form and later compared with the stored OBS_PORT.
        String port = String.valueOf(obs.start(0));
        try {
            activity.portInput.setText(port);
            activity.passwordInput.setText("secret");
            activity.versionDropdown.setText("4.9.*", false);
            activity.findViewById(R.id.obsConnectButton).performClick();
            assertEquals(View.GONE, activity.errorDialog.getVisibility());
            long end = System.currentTimeMillis() + 10_000;
            // The connect completes off the main thread, so the loop keeps running posted
            // main-thread work and sleeping 20 ms. It stops when the activity finishes or 10
            // seconds pass; on a timeout the asserts below fail instead of hanging.
            while (!activity.isFinishing() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            // Stopped in finally so the port is released even when the wait or an assertion
            // throws.
            obs.stop();
        }
        assertTrue(prefs.getBoolean("OBS_VALID", false));
        assertEquals("127.0.0.1", prefs.getString("OBS_URL", ""));
        assertEquals(port, prefs.getString("OBS_PORT", ""));
        assertEquals("secret", prefs.getString("OBS_PASSWORD", ""));
        assertEquals("4.9.*", prefs.getString("OBS_VERSION", ""));
        assertEquals(OBSService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
