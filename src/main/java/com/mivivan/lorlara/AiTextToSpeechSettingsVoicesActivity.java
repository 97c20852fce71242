/*
 * Lists the text-to-speech voices kept in the database and wires the screen's controls to them.
 * onCreate reads the API key from the default preferences, binds the example-text field, hooks the
 * help and add buttons to VoicesClickListener and builds the list through setupVoiceList. Both
 * result launchers are created as fields, during construction, and report to VoiceResultListener
 * with mode 0 or 1. The adapter gets its own listener in mode 1, so row actions and the update
 * launcher share that path.
 */
package com.mivivan.lorlara;

import android.os.Bundle;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VoiceListAdapter;
import app.chat.ui.ThemedActivity;
import app.chat.ui.VoiceResultListener;
import app.chat.ui.VoicesClickListener;
import app.database.DatabaseHelper;

import java.util.ArrayList;

/**
 * The AI voices of the tts_voices table. "+" opens the voice editor in insert mode (its new voice
 * comes back through importLauncher); a row's edit button opens it in update mode (the list is
 * reloaded through exportLauncher); a row's play button speaks the example text with that voice.
 */
public class AiTextToSpeechSettingsVoicesActivity extends ThemedActivity {
    public static final int initialIndex = 0;
    public final ActivityResultLauncher importLauncher = registerForResult(new StartActivityForResult(), new VoiceResultListener(this, 0));
    public final ActivityResultLauncher exportLauncher = registerForResult(new StartActivityForResult(), new VoiceResultListener(this, 1));
    public ArrayList voices = new ArrayList();
    public VoiceListAdapter voiceAdapter;
    public String apiKey = "";
    public EditText textInput;
    public String exampleText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_tts_voices);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // When no ELEVENLABS_API_KEY has been stored, apiKey is left as an empty string rather
        // than null.
        apiKey = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("ELEVENLABS_API_KEY", "");
        textInput = findViewById(R.id.aiVoicesExampleText);
        findViewById(R.id.aiVoicesHelpButton).setOnClickListener(new VoicesClickListener(this, 0));
        findViewById(R.id.aiVoicesAddButton).setOnClickListener(new VoicesClickListener(this, 1));
        setupVoiceList();
    }

    /** Reads the voices from the table and shows them. */
    public final void setupVoiceList() {
        // Each call replaces both the list and the adapter with new ones, so calling it again is
        // how the screen shows the table's current contents; the previous adapter is simply
        // dropped.
        voices = DatabaseHelper.getInstance(this).getTtsVoices();
        voiceAdapter = new VoiceListAdapter(this, voices, new VoiceResultListener(this, 1));
        RecyclerView list = findViewById(R.id.aiVoicesList);
        // Orientation 1 is LinearLayoutManager.VERTICAL and the layout is not reversed, so rows
        // run top to bottom in the order getTtsVoices returns them.
        list.setLayoutManager(new LinearLayoutManager(this, 1, false));
        list.setAdapter(voiceAdapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
