/*
 * Fills the video stats source form as a user would, then checks that Save writes each field under
 * its SOURCE_ key in the default shared preferences and closes the screen with RESULT_OK. The URL
 * arrives through the paste button from the system clipboard rather than by typing.
 */
package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionVideoStatsActivityTest {
    @Test
    public void savedSourceIsWhatTheConnectionsScreenReads() {
        ConnectionVideoStatsActivity activity = Robolectric.buildActivity(ConnectionVideoStatsActivity.class, new Intent()).setup().get();
        // Calling the dropdown's listener directly for position 0 picks the first source type,
        // whose stored name is asserted below.
        activity.sourceTypeDropdown.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("url", "https://stats.example/ingest"));
        // The paste button copies the clip set just above into the URL field, which is why the
        // stored URL equals the clip text.
        activity.findViewById(R.id.sourceUrlPaste).performClick();
        activity.param1Input.setText("key1");
        activity.usernameInput.setText("streamer");
        activity.passwordInput.setText("secret");
        activity.findViewById(R.id.sourceSaveButton).performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("IRLToolkit", prefs.getString("SOURCE_TYPE", ""));
        assertEquals("https://stats.example/ingest", prefs.getString("SOURCE_URL", ""));
        assertEquals("key1", prefs.getString("SOURCE_PARAM1", ""));
        // A missing key would return the null default, so this shows the untouched second field is
        // still written, as an empty string.
        assertEquals("", prefs.getString("SOURCE_PARAM2", null));
        assertEquals("streamer", prefs.getString("SOURCE_USERNAME", ""));
        assertEquals("secret", prefs.getString("SOURCE_PASSWORD", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
