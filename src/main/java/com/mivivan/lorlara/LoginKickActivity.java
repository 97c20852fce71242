/*
 * Asks for a Kick channel name and runs the lookup off the main thread. The connect button clears
 * the previous error, stores the trimmed name in channelName and starts KickLoginTask on a new
 * thread. The task reads channelName and answers through showMessageDialog or showError.
 */
package com.mivivan.lorlara;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import app.chat.ui.KickLoginTask;
import app.chat.ui.ThemedActivity;

/**
 * Connects a Kick channel by its name: KickLoginTask reads the channel from Kick, stores the KICK_*
 * keys and finishes with RESULT_OK, or reports back through showMessageDialog and showError.
 */
public class LoginKickActivity extends ThemedActivity {
    public SharedPreferences prefs;
    /** The channel name (slug) the task looks up. */
    public String channelName = "";
    public EditText channelInput;
    public TextView errorText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(R.layout.activity_login_kick);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        channelInput = findViewById(R.id.kickChannelInput);
        errorText = findViewById(R.id.kickErrorText);
        findViewById(R.id.kickConnectButton).setOnClickListener(view -> {
            errorText.setVisibility(View.GONE);
            // Trimming drops spaces pasted around the name; for example, "  mychannel " becomes
            // "mychannel".
            channelName = channelInput.getText().toString().trim();
            // Each tap starts another thread, and nothing prevents a second lookup while one is
            // still running.
            new Thread(new KickLoginTask(this, 0)).start();
        });
    }

    /** A message the user acknowledges: rate limit, or a channel that could not be read. */
    public final void showMessageDialog(String message) {
        // The null listener on the OK button just dismisses the dialog. Like showError, this
        // method changes views and so has to run on the main thread.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** A failed login, shown under the channel field. */
    public final void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
