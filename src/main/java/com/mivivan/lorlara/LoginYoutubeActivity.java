/*
 * Takes a channel handle and hands the lookup to YoutubeChannelFetcher on a background thread.
 * Without the PREMIUM_SUBSCRIPTION flag the screen closes during onCreate. Otherwise the connect
 * button copies the trimmed handle into apiKey, shows the loading view and starts the fetcher with
 * the connect-all switch's current state.
 */
package com.mivivan.lorlara;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.android.material.materialswitch.MaterialSwitch;

import app.chat.ui.ThemedActivity;
import app.chat.ui.YoutubeChannelFetcher;

/**
 * Connects a YouTube channel by its @handle: YoutubeChannelFetcher looks the channel up, stores
 * the YT_* keys and the connect-all flag and finishes with RESULT_OK. YouTube is a premium
 * feature, as on the connections screen.
 */
public class LoginYoutubeActivity extends ThemedActivity {
    public static final int NO_FLAGS = 0;
    public SharedPreferences prefs;
    /** The handle the fetcher looks up (it goes into the request as forHandle). */
    public String apiKey = "";
    public View loadingView;
    public EditText handleInput;
    public MaterialSwitch connectAllSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // finish followed by return skips the layout entirely, so none of the view fields are set
        // on this path.
        if (!prefs.getBoolean("PREMIUM_SUBSCRIPTION", false)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_login_youtube);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        handleInput = findViewById(R.id.youtubeHandleInput);
        connectAllSwitch = findViewById(R.id.youtubeConnectAllSwitch);
        loadingView = findViewById(R.id.youtubeLoading);
        findViewById(R.id.youtubeConnectButton).setOnClickListener(view -> {
            apiKey = handleInput.getText().toString().trim();
            loadingView.setVisibility(View.VISIBLE);
            // The switch is read at tap time, so toggling it after pressing connect does not
            // change the running lookup. Each tap starts a new thread.
            new Thread(new YoutubeChannelFetcher(this, connectAllSwitch.isChecked())).start();
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
