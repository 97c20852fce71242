package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTwitchActivityTest {
    @Test
    public void opensTheTwitchSignInAndADeniedLoginCancels() {
        LoginTwitchActivity activity = Robolectric.buildActivity(LoginTwitchActivity.class, new Intent()).setup().get();
        Uri page = Uri.parse(shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("id.twitch.tv", page.getHost());
        assertEquals("token", page.getQueryParameter("response_type"));
        assertEquals("http://localhost", page.getQueryParameter("redirect_uri"));

        shadowOf(activity.webView).getWebViewClient()
                .shouldOverrideUrlLoading(activity.webView, "http://localhost?error=access_denied&error_description=denied");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("TWITCH_OAUTH"));
    }
}
