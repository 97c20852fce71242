package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import app.chat.ui.KickLoginTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
        assertFalse(activity.isFinishing());
    }
}
