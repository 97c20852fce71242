package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import android.content.SharedPreferences;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTwitchActivityTest {
    private ActivityController<MainActivity> main;
    private ServiceController<BackgroundService> service;

    @After
    public void close() {
        if (service != null) {
            service.destroy();
            main.destroy();
        }
    }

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

    @Test
    public void aRedirectWithoutATokenCancels() {
        LoginTwitchActivity activity = Robolectric.buildActivity(LoginTwitchActivity.class, new Intent()).setup().get();
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "http://localhost#scope=chat");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAccountSignedInAtTheTwitchStandInIsStored() throws Exception {
        try (StandIn standIn = StandIn.start()) {
            // The app runs, signed in nowhere.
            main = Robolectric.buildActivity(MainActivity.class).setup();
            service = Robolectric.buildService(BackgroundService.class).create();
            LoginTwitchActivity activity = Robolectric.buildActivity(LoginTwitchActivity.class, new Intent()).setup().get();
            // The user signs in as "streamer" on the page the web view loaded; Twitch redirects to localhost.
            Uri page = Uri.parse(shadowOf(activity.webView).getLastLoadedUrl());
            String confirm = page.buildUpon().path("/oauth2/authorize/confirm").appendQueryParameter("login", "streamer").build().toString();
            String redirect;
            try (Response answer = new OkHttpClient.Builder().followRedirects(false).build().newCall(new Request.Builder().url(confirm).build()).execute()) {
                redirect = answer.header("Location");
            }
            shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, redirect);
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            assertTrue(redirect.contains("#access_token=" + preferences.getString("TWITCH_OAUTH", null) + "&"));
            BackgroundServiceKickTest.waitFor("the account", () -> preferences.contains("TWITCH_CHANNEL_ID"));
            assertEquals(standIn.twitch().user("streamer").id, preferences.getString("TWITCH_CHANNEL_ID", null));
            assertEquals("Streamer", preferences.getString("TWITCH_DISPLAY_NAME", null));

            // The running service signs in to chat with the new account; a command typed on the main screen reaches Twitch.
            BackgroundServiceTwitchTest.waitFor("the chat join", () -> standIn.twitch().chatters("streamer") > 0);
            BackgroundServiceTwitchTest.send(main.get(), "/slow 20");
            BackgroundServiceTwitchTest.waitFor("slow mode", () -> standIn.twitch().channel("streamer").slow == 20);
        }
    }
}
