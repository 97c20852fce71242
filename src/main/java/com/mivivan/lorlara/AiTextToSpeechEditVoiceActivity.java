/*
 * Sets up the voice editor from the mode extra. An update fills the fields from the serialized
 * TTSVoice and shows delete; an insert starts from a new TTSVoice and hides delete. Save uses
 * VoiceEditClickListener kind 0 and delete kind 1. When an ElevenLabs key is stored, voices and
 * models are fetched on a background thread and attached to the two pickers on the UI thread.
 */
package com.mivivan.lorlara;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.mivivan.lorlara.data.TTSVoice;

import app.adapters.ChoiceListAdapter;
import app.chat.ui.ThemedActivity;
import app.chat.ui.VoiceEditClickListener;
import app.chat.ui.VoiceSelectListener;
import app.database.DatabaseHelper;
import app.database.ElevenLabsFetchTask;

import java.util.List;

/**
 * Creates ("insert") or edits ("update", with the "voice" extra) one AI voice of the tts_voices
 * table: the ElevenLabs voice and model (both lists are fetched with the API key), the prefix
 * that picks the voice, and whether it is the default voice. VoiceEditClickListener saves and
 * deletes.
 */
public class AiTextToSpeechEditVoiceActivity extends ThemedActivity {
    public static final int initialIndex = 0;
    public DatabaseHelper presenter;
    public String mode;
    public TTSVoice voice;
    /**
     * Read once in onCreate, so a key changed elsewhere applies only when the screen is opened
     * again.
     */
    public String apiKey = "";
    public EditText prefixInput;
    public String previewText = "";
    public MaterialSwitch defaultSwitch;
    public AutoCompleteTextView voiceInput;
    public AutoCompleteTextView modelInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_tts_edit_voice);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        presenter = DatabaseHelper.getInstance(this);
        // The same preference key that the settings screen loads into its API key field.
        apiKey = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("ELEVENLABS_API_KEY", "");
        prefixInput = findViewById(R.id.aiVoicePrefix);
        defaultSwitch = findViewById(R.id.aiVoiceDefault);
        voiceInput = findViewById(R.id.aiVoiceVoice);
        modelInput = findViewById(R.id.aiVoiceModel);

        Intent intent = getIntent();
        mode = intent.getStringExtra("mode");
        View deleteButton = findViewById(R.id.aiVoiceDelete);
        // Any mode other than "update", including a missing extra, is treated as an insert.
        if ("update".equals(mode)) {
            // Update mode requires the voice extra; without it voice is null and the next line
            // throws.
            voice = (TTSVoice) intent.getSerializableExtra("voice");
            prefixInput.setText(voice.getPrefix());
            // The prefix is the row's key: an existing voice keeps it.
            prefixInput.setEnabled(false);
            // The false argument sets the text without filtering, so no suggestion list pops up
            // when the screen opens.
            voiceInput.setText(voice.getVoiceName(), false);
            modelInput.setText(voice.getModelName(), false);
            defaultSwitch.setChecked(voice.isDefault());
            deleteButton.setOnClickListener(new VoiceEditClickListener(this, 1));
        } else {
            // A blank voice, so the save path always has a TTSVoice to work with.
            voice = new TTSVoice();
            deleteButton.setVisibility(View.GONE);
        }
        findViewById(R.id.aiVoiceSave).setOnClickListener(new VoiceEditClickListener(this, 0));

        // With no stored key nothing is fetched, the pickers get no adapter, and only typed text
        // is possible.
        if (!apiKey.isEmpty()) {
            // The fetches block, so they run on a plain background thread and not on the UI
            // thread.
            new Thread(this::loadChoices).start();
        }
    }

    /** Fetches the account's voices and the text-to-speech models and offers them in the pickers. */
    private void loadChoices() {
        // Kind 1 fetches voices and kind 0 models; the calls run one after the other, and their
        // results are cast to List unchecked.
        List voices = (List) new ElevenLabsFetchTask(1, this, apiKey).call();
        List models = (List) new ElevenLabsFetchTask(0, this, apiKey).call();
        // Views may only be touched on the UI thread, so adapters and listeners are attached there
        // once both lists are in. ChoiceListAdapter is given 1 for voices and 0 for models, while
        // VoiceSelectListener is given 0 and 1.
        runOnUiThread(() -> {
            ChoiceListAdapter voiceAdapter = new ChoiceListAdapter(this, voices, 1);
            voiceInput.setAdapter(voiceAdapter);
            voiceInput.setOnItemClickListener(new VoiceSelectListener(this, voiceAdapter, 0));
            ChoiceListAdapter modelAdapter = new ChoiceListAdapter(this, models, 0);
            modelInput.setAdapter(modelAdapter);
            modelInput.setOnItemClickListener(new VoiceSelectListener(this, modelAdapter, 1));
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
