/*
 * Edits the settings of the video-stats source. onCreate copies the stored SOURCE_* values into
 * the matching fields, then applySourceType writes those fields into the views, so the fields act
 * as the screen's model. The type dropdown and the help, save and paste buttons are handed to
 * dispatcher and listener objects by index.
 */
package com.mivivan.lorlara;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import app.chat.ui.ItemClickDispatcher;
import app.chat.ui.ThemedActivity;
import app.chat.ui.VideoStatsClickListener;

/**
 * The video-stats (bitrate) source: its type, URL, two parameters and the login. The fields hold
 * what is shown; VideoStatsClickListener stores them as SOURCE_TYPE, SOURCE_URL, SOURCE_PARAM1,
 * SOURCE_PARAM2, SOURCE_USERNAME and SOURCE_PASSWORD and finishes with RESULT_OK.
 */
public class ConnectionVideoStatsActivity extends ThemedActivity {
    public static final int NO_FLAGS = 0;
    /** The services whose stats can be read; the same names the partner setup links use. */
    public static final String[] SOURCE_TYPES = {"IRLToolkit", "AntiScuff", "Belabox cloud", "IRLTools"};
    public SharedPreferences prefs;
    public String sourceType = "";
    public String sourceUrl = "";
    public String sourceParam1 = "";
    public String sourceParam2 = "";
    public String sourceUsername = "";
    public String sourcePassword = "";
    public ArrayAdapter<String> sourceTypeAdapter;
    public AutoCompleteTextView sourceTypeDropdown;
    public EditText urlInput;
    public EditText param1Input;
    public EditText param2Input;
    public EditText usernameInput;
    public EditText passwordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(R.layout.activity_connection_video_stats);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sourceTypeDropdown = findViewById(R.id.sourceTypeDropdown);
        urlInput = findViewById(R.id.sourceUrlInput);
        param1Input = findViewById(R.id.sourceParam1Input);
        param2Input = findViewById(R.id.sourceParam2Input);
        usernameInput = findViewById(R.id.sourceUsernameInput);
        passwordInput = findViewById(R.id.sourcePasswordInput);

        // Each key missing from the preferences yields an empty string, so the views never receive
        // null.
        sourceType = prefs.getString("SOURCE_TYPE", "");
        sourceUrl = prefs.getString("SOURCE_URL", "");
        sourceParam1 = prefs.getString("SOURCE_PARAM1", "");
        sourceParam2 = prefs.getString("SOURCE_PARAM2", "");
        sourceUsername = prefs.getString("SOURCE_USERNAME", "");
        sourcePassword = prefs.getString("SOURCE_PASSWORD", "");
        // The list offers only SOURCE_TYPES. A stored type outside it still appears as text,
        // because applySourceType sets the text directly.
        sourceTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, SOURCE_TYPES);
        sourceTypeDropdown.setAdapter(sourceTypeAdapter);
        // The alert sound editor uses index 0 of the same dispatcher; this screen uses index 1.
        sourceTypeDropdown.setOnItemClickListener(new ItemClickDispatcher(this, 1));
        // This must come after the fields are loaded and the adapter is set, because it reads the
        // fields and sets the dropdown text.
        applySourceType();

        findViewById(R.id.sourceHelpButton).setOnClickListener(new VideoStatsClickListener(this, 0));
        findViewById(R.id.sourceSaveButton).setOnClickListener(new VideoStatsClickListener(this, 1));
        // Paste buttons exist for the URL, both parameters and the username, at indexes 2 to 5;
        // the password has none.
        findViewById(R.id.sourceUrlPaste).setOnClickListener(new VideoStatsClickListener(this, 2));
        findViewById(R.id.sourceParam1Paste).setOnClickListener(new VideoStatsClickListener(this, 3));
        findViewById(R.id.sourceParam2Paste).setOnClickListener(new VideoStatsClickListener(this, 4));
        findViewById(R.id.sourceUsernamePaste).setOnClickListener(new VideoStatsClickListener(this, 5));
    }

    /** Shows the source type and the values kept for it. */
    public final void applySourceType() {
        // Passing false sets the text without filtering, so the suggestion list stays closed.
        sourceTypeDropdown.setText(sourceType, false);
        urlInput.setText(sourceUrl);
        param1Input.setText(sourceParam1);
        param2Input.setText(sourceParam2);
        usernameInput.setText(sourceUsername);
        passwordInput.setText(sourcePassword);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes without storing anything, so edits since the last save are lost and the caller
        // receives RESULT_CANCELED.
        finish();
        return true;
    }
}
