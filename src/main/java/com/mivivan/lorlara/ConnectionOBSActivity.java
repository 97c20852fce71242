/*
 * Edits and tests the OBS websocket settings and reacts to the result that arrives on the
 * EventBus. onCreate fills the form from the stored OBS_* keys and registers the activity. The
 * connect button starts a test through ConnectionObsClickListener. onMessageEvent then either
 * saves the saved* values and restarts the service, or marks the connection invalid and shows the
 * error line. Registration lasts from onCreate to onDestroy, so only a live screen receives the
 * events.
 */
package com.mivivan.lorlara;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.android.material.materialswitch.MaterialSwitch;

import app.chat.ui.ConnectionObsClickListener;
import app.chat.ui.ThemedActivity;
import events.LogEvent;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The OBS websocket connection: address, port, password, websocket version (4.9.* or 5.*) and
 * https. ConnectionObsClickListener tests the connection with a throw-away client; its OBS
 * "CONNECTION_VALID" or "CONNECTION_INVALID" event decides. A valid connection is stored
 * (OBS_URL, OBS_PORT, OBS_PASSWORD, OBS_VERSION, OBS_HTTPS, OBS_VALID) and OBSService restarted
 * with it; an invalid one clears OBS_VALID, stops OBSService and shows the error.
 */
public class ConnectionOBSActivity extends ThemedActivity {
    public static final int NO_FLAGS = 0;
    public SharedPreferences prefs;
    public EditText urlInput;
    public EditText portInput;
    public EditText passwordInput;
    public AutoCompleteTextView versionDropdown;
    public MaterialSwitch httpsSwitch;
    public View progressIndicator;
    public ErrorView errorDialog;
    /** The values of the last connection attempt. */
    public String savedUrl = "";
    public String savedPort = "";
    public String savedPassword = "";
    public String savedVersion = "";
    public boolean savedHttps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(R.layout.activity_connection_obs);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        urlInput = findViewById(R.id.obsUrlInput);
        portInput = findViewById(R.id.obsPortInput);
        passwordInput = findViewById(R.id.obsPasswordInput);
        versionDropdown = findViewById(R.id.obsVersionDropdown);
        httpsSwitch = findViewById(R.id.obsHttpsSwitch);
        progressIndicator = findViewById(R.id.obsProgress);
        errorDialog = findViewById(R.id.obsError);

        urlInput.setText(prefs.getString("OBS_URL", ""));
        portInput.setText(prefs.getString("OBS_PORT", ""));
        passwordInput.setText(prefs.getString("OBS_PASSWORD", ""));
        versionDropdown.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"4.9.*", "5.*"}));
        // With nothing stored the dropdown shows "4.9.*". Passing false sets the text without
        // filtering, so the suggestion list does not open on load.
        versionDropdown.setText(prefs.getString("OBS_VERSION", "4.9.*"), false);
        httpsSwitch.setChecked(prefs.getBoolean("OBS_HTTPS", false));

        findViewById(R.id.obsHelpButton).setOnClickListener(new ConnectionObsClickListener(this, 0));
        findViewById(R.id.obsConnectButton).setOnClickListener(new ConnectionObsClickListener(this, 1));
        // Registration comes last, after every view is bound, because onMessageEvent uses
        // progressIndicator and errorDialog.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in onCreate, so the bus never calls into a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public final void showErrorDialog(String message) {
        // The test is over once an error shows, so the progress indicator is hidden first.
        progressIndicator.setVisibility(View.GONE);
        errorDialog.setText(message);
        errorDialog.setVisibility(View.VISIBLE);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread whatever thread posted it, so the
     * handler can change views and start services directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogEvent event) {
        // Events from other sources, and OBS events of any other type, pass through without
        // effect.
        if (!event.source.equals("OBS")) {
            return;
        }
        Intent service = new Intent(this, OBSService.class);
        if (event.type.equals("CONNECTION_VALID")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("OBS_URL", savedUrl);
            editor.putString("OBS_PORT", savedPort);
            editor.putString("OBS_PASSWORD", savedPassword);
            editor.putString("OBS_VERSION", savedVersion);
            editor.putBoolean("OBS_HTTPS", savedHttps);
            editor.putBoolean("OBS_VALID", true);
            // apply writes to disk asynchronously, but the values are in memory at once, so later
            // reads through the same preferences already see them.
            editor.apply();
            progressIndicator.setVisibility(View.GONE);
            // A running service keeps the address it was created with, so it is restarted.
            stopService(service);
            startService(service);
            setResult(RESULT_OK);
            finish();
        } else if (event.type.equals("CONNECTION_INVALID")) {
            prefs.edit().putBoolean("OBS_VALID", false).apply();
            stopService(service);
            // The event payload fills the message's placeholder; for example, a payload of
            // "Connection refused" appears inside the failure text.
            showErrorDialog(MessageFormat.format(getString(R.string.obs_connection_failed_error), event.payload));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** The error line under the form; hide(delay) takes it away. */
    public static class ErrorView extends TextView {
        /**
         * The two-argument constructor is the one layout inflation calls, which lets the layout
         * declare this view.
         */
        public ErrorView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public final void hide(long delayMillis) {
            // A delay of zero or less hides the line at once. hide(3000) instead posts the hide to
            // run three seconds later, and it still runs if the line was shown again in between.
            if (delayMillis <= 0) {
                setVisibility(View.GONE);
            } else {
                postDelayed(() -> setVisibility(View.GONE), delayMillis);
            }
        }
    }
}
