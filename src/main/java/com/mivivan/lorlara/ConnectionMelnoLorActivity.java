/*
 * Holds the MelnoLor token entry screen. onCreate loads the stored SE_TOKEN into the token field
 * and binds the dashboard link, paste and save buttons to MelnoLorClickListener with indexes 0, 1
 * and 2. Those listeners work on the prefs and statusText fields.
 */
package com.mivivan.lorlara;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import app.chat.ui.MelnoLorClickListener;
import app.chat.ui.ThemedActivity;

/**
 * Connects the MelnoLor alerts service with the JWT token of the user's channel (pasted from the
 * dashboard). MelnoLorClickListener checks the token against channels/me, stores SE_TOKEN,
 * SE_CHANNEL_ID, SE_CHANNEL_NAME and SE_VALID and finishes with RESULT_OK.
 */
public class ConnectionMelnoLorActivity extends ThemedActivity {
    public static final int NO_FLAGS = 0;
    public SharedPreferences prefs;
    /** The token field. */
    public EditText statusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(R.layout.activity_connection_melnolor);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        statusText = findViewById(R.id.melnolorTokenInput);
        // On a first visit the field starts empty, since the default is an empty string and not
        // null.
        statusText.setText(prefs.getString("SE_TOKEN", ""));
        findViewById(R.id.melnolorDashboardLink).setOnClickListener(new MelnoLorClickListener(this, 0));
        findViewById(R.id.melnolorPasteButton).setOnClickListener(new MelnoLorClickListener(this, 1));
        findViewById(R.id.melnolorSaveButton).setOnClickListener(new MelnoLorClickListener(this, 2));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only closes the screen; because finish is called without setResult, the caller
        // receives RESULT_CANCELED.
        finish();
        return true;
    }
}
