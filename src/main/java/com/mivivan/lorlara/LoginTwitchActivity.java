/*
 * Runs Twitch's token login inside a WebView and then loads the account. onCreate opens
 * AUTHORIZE_URL with JavaScript enabled and installs TwitchLoginWebViewClient, which watches the
 * redirects. completeLogin takes the token, asks the Helix users endpoint for the account and
 * writes the TWITCH_* keys. It posts the LOGGED_IN event only after that, so listeners find the
 * keys already stored.
 */
package com.mivivan.lorlara;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.gson.JsonObject;

import app.chat.ui.ThemedActivity;
import app.chat.ui.TwitchLoginWebViewClient;
import events.LogEvent;
import parsing.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Twitch login in a WebView (implicit grant). Twitch redirects to http://localhost with the
 * access token in the fragment; TwitchLoginWebViewClient catches that redirect, stores
 * TWITCH_OAUTH, sets the result and finishes, and completeLogin then fills in the account.
 */
public class LoginTwitchActivity extends ThemedActivity {
    /** The access token in the fragment of the redirect: "access_token=...&scope=...". */
    public static final Pattern ACCESS_TOKEN_PATTERN = Pattern.compile("access_token=([^&]+)");

    /** What the app does with the account: chat, EventSub events, moderation, deck actions. */
    public static final String SCOPES = "chat:read chat:edit channel:moderate channel:read:redemptions"
            + " channel:manage:redemptions channel:read:ads channel:manage:ads channel:edit:commercial"
            + " channel:manage:broadcast channel:read:hype_train channel:read:polls"
            + " channel:read:predictions channel:read:subscriptions bits:read moderator:read:followers"
            + " moderator:manage:shoutouts moderator:read:suspicious_users moderator:manage:automod"
            + " moderator:manage:chat_settings moderator:manage:banned_users"
            + " moderator:manage:chat_messages moderator:read:moderators";

    /**
     * The scopes are encoded by hand: spaces become %20 and colons %3A, so "chat:read chat:edit"
     * goes out as "chat%3Aread%20chat%3Aedit". response_type=token asks for the token in the
     * redirect fragment. force_verify=true makes Twitch show the consent page every time, even for
     * an account that is already authorized.
     */
    public static final String AUTHORIZE_URL = "https://id.twitch.tv/oauth2/authorize"
            + "?client_id=YOUR_TWITCH_CLIENT_ID&redirect_uri=http%3A%2F%2Flocalhost"
            + "&response_type=token&force_verify=true&scope=" + SCOPES.replace(" ", "%20").replace(":", "%3A");

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_twitch);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.loginWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new TwitchLoginWebViewClient(this));
        webView.loadUrl(AUTHORIZE_URL);
    }

    /**
     * Reads the account of the new token from Helix and stores its login, id, display name and
     * picture, then tells the services that Twitch is logged in. Runs off the main thread.
     */
    public final void completeLogin(String token) throws IOException {
        URLConnection connection = new URL("https://api.twitch.tv/helix/users").openConnection();
        // Helix requires both the bearer token and the client id it was issued to; without the
        // Client-ID header the request is refused.
        connection.addRequestProperty("Authorization", "Bearer " + token);
        connection.addRequestProperty("Client-ID", "YOUR_TWITCH_CLIENT_ID");
        connection.connect();
        InputStreamReader reader = new InputStreamReader((InputStream) connection.getContent());
        // With no query parameters, Helix returns the token owner's own account as the first entry
        // of data. An empty data array makes get(0) throw.
        JsonObject user = JsonUtil.parseReader(reader).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putString("TWITCH_LOGIN", user.get("login").getAsString());
        editor.putString("TWITCH_CHANNEL_ID", user.get("id").getAsString());
        editor.putString("TWITCH_DISPLAY_NAME", user.get("display_name").getAsString());
        editor.putString("TWITCH_PROFILE_IMAGE_URL", user.get("profile_image_url").getAsString());
        // commit writes synchronously, which is acceptable off the main thread and ensures the
        // keys are stored before the LOGGED_IN event below is posted.
        editor.commit();
        EventBus.getDefault().post(new LogEvent("TWITCH", "LOGGED_IN", ""));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
