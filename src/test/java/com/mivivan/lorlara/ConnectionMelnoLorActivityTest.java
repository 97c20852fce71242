/*
 * Checks ConnectionMelnoLorActivity's token handling: pasting the clipboard's text into the status
 * field, opening the dashboard link, and saving a token that MelnoLorStandIn checks. A refused
 * token leaves the activity open with SE_VALID unset. An accepted one, even with spaces around it,
 * finishes the activity and stores the trimmed token together with the channel id and name.
 */
package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.melnolor.MelnoLorStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConnectionMelnoLorActivityTest {
    @Test
    public void theTokenIsPastedAndTheDashboardOpens() {
        ConnectionMelnoLorActivity activity = Robolectric.buildActivity(ConnectionMelnoLorActivity.class, new Intent()).setup().get();
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("token", "eyJhbGciOi.jwt"));
        // Pasting copies the clip's text into statusText unchanged.
        activity.findViewById(R.id.melnolorPasteButton).performClick();
        assertEquals("eyJhbGciOi.jwt", activity.statusText.getText().toString());

        activity.findViewById(R.id.melnolorDashboardLink).performClick();
        // The link click starts another activity; only the data string of its intent is compared.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.melnolor.com/dashboard/account/channels", opened.getDataString());
    }

    @Test
    public void theChannelsTokenIsCheckedAndSavedAndABadOneRefused() throws Exception {
        // Closing through try-with-resources replaces an @After, since this class has none.
        try (StandIn standIn = StandIn.start()) {
            MelnoLorStandIn melnoLor = standIn.melnolor();
            ConnectionMelnoLorActivity refused = Robolectric.buildActivity(ConnectionMelnoLorActivity.class, new Intent()).setup().get();
            // Appending one character makes the token differ from the one MelnoLorStandIn accepts.
            refused.statusText.setText(melnoLor.token() + "x");
            refused.findViewById(R.id.melnolorSaveButton).performClick();
            assertFalse(refused.isFinishing());
            // The default is false, so the check passes only if nothing set SE_VALID to true.
            assertFalse(refused.prefs.getBoolean("SE_VALID", false));

            ConnectionMelnoLorActivity activity = Robolectric.buildActivity(ConnectionMelnoLorActivity.class, new Intent()).setup().get();
            // The spaces around the token check that saving trims the input before it is sent and
            // stored.
            activity.statusText.setText(" " + melnoLor.token() + " ");
            activity.findViewById(R.id.melnolorSaveButton).performClick();
            assertTrue(activity.isFinishing());
            SharedPreferences prefs = activity.prefs;
            // The stored token must equal the field's text trimmed, that is, the token without the
            // spaces.
            assertEquals(activity.statusText.getText().toString().trim(), prefs.getString("SE_TOKEN", null));
            assertEquals(melnoLor.channel("streamer").id, prefs.getString("SE_CHANNEL_ID", null));
            // The name comes from the channel the token belongs to; nothing typed on the screen
            // sets it.
            assertEquals("Streamer", prefs.getString("SE_CHANNEL_NAME", null));
            assertTrue(prefs.getBoolean("SE_VALID", false));
        }
    }
}
