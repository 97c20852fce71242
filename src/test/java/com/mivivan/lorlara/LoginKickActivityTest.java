/*
 * Robolectric tests for LoginKickActivity's channel lookup. A rate-limited answer must show the
 * rate-limit dialog and keep the screen open. A channel that KickStandIn knows must be saved to
 * the activity's preferences, and the screen must finish with RESULT_OK.
 */
package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import app.chat.ui.KickLoginTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;
import standin.kick.KickStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginKickActivityTest {
    @Test
    public void aRateLimitedLookupIsShownAndTheScreenStays() {
        LoginKickActivity activity = Robolectric.buildActivity(LoginKickActivity.class, new Intent()).setup().get();
        activity.channelInput.setText("somechannel");
        // Step 1 is what the lookup runs on the UI thread after Kick answers 429.
        new KickLoginTask(activity, 1).run();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.rate_limit), shadowOf(dialog).getMessage().toString());
        // The failure must leave the screen open rather than finish it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aChannelFoundOnKickIsSaved() throws Exception {
        try (StandIn standIn = StandIn.start()) {
            KickStandIn.Channel channel = standIn.kick().channel("streamer");
            LoginKickActivity activity = Robolectric.buildActivity(LoginKickActivity.class, new Intent()).setup().get();
            activity.channelInput.setText("streamer");
            activity.findViewById(R.id.kickConnectButton).performClick();
            // The lookup answers off the test thread, so the test polls until the screen finishes.
            BackgroundServiceKickTest.waitFor("the lookup", activity::isFinishing);

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            SharedPreferences prefs = activity.prefs;
            // The saved ids must match the server's channel record; the display name "Streamer"
            // and slug "streamer" come from the same record.
            assertEquals(channel.userId, prefs.getString("KICK_USERID", null));
            assertEquals("Streamer", prefs.getString("KICK_USERNAME", null));
            assertEquals("streamer", prefs.getString("KICK_SLUG", null));
            assertEquals(channel.chatroomId, prefs.getString("KICK_CHATROOM_ID", null));
            assertEquals(channel.id, prefs.getString("KICK_CHANNEL_ID", null));
            // Only the prefix is checked, so any image path on that host is accepted.
            assertTrue(prefs.getString("KICK_PROFILE_IMAGE_URL", "").startsWith("https://files.kick.com/"));
        }
    }
}
