/*
 * A settings screen that binds each view to one key in the default SharedPreferences. Switches
 * write booleans on every toggle, number fields write strings as typed, and ApiKeyTextWatcher
 * watches the API key field. Stored values are put into each view before its listener is attached,
 * so filling a field does not write it back. Two links go through AiTtsLinkClickListener, and a
 * button opens the voice list.
 */
package com.mivivan.lorlara;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.android.material.materialswitch.MaterialSwitch;

import app.chat.ui.AiTtsLinkClickListener;
import app.chat.ui.ApiKeyTextWatcher;
import app.chat.ui.ThemedActivity;

/**
 * AI voices (ElevenLabs): the API key, which alerts are spoken (AI_TTS_TIPS, AI_TTS_CHEERS,
 * AI_TTS_SUBS), the minimum tip and bits, and the delay before speaking. Every change is stored
 * at once; MelnoLorService reads these keys when an alert comes in.
 */
public class AiTextToSpeechSettingActivity extends ThemedActivity {
    public static final int initialIndex = 0;
    public SharedPreferences sharedPreferences;
    public String apiKey = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched first, since the bind helpers below read it.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(R.layout.activity_ai_tts_setting);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The same key the voice editor reads when deciding whether to fetch its lists.
        apiKey = sharedPreferences.getString("ELEVENLABS_API_KEY", "");
        EditText apiKeyInput = findViewById(R.id.aiTtsApiKey);
        apiKeyInput.setText(apiKey);
        apiKeyInput.addTextChangedListener(new ApiKeyTextWatcher(this));

        bindSwitch(R.id.aiTtsTips, "AI_TTS_TIPS");
        bindSwitch(R.id.aiTtsCheers, "AI_TTS_CHEERS");
        bindSwitch(R.id.aiTtsSubs, "AI_TTS_SUBS");
        // The defaults "1", "100" and "0" are only shown; they are stored once the user edits the
        // field.
        bindNumber(R.id.aiTtsTipsMinimum, "AI_TTS_TIPS_MINIMUM", "1");
        bindNumber(R.id.aiTtsCheersMinimum, "AI_TTS_CHEERS_MINIMUM", "100");
        bindNumber(R.id.aiTtsDelay, "AI_TTS_DELAY", "0");

        findViewById(R.id.aiTtsSignupLink).setOnClickListener(new AiTtsLinkClickListener(this, 0));
        findViewById(R.id.aiTtsHelpLink).setOnClickListener(new AiTtsLinkClickListener(this, 1));
        // Opens the voice list with an explicit intent; this screen stays on the back stack
        // beneath it.
        findViewById(R.id.aiTtsVoicesButton).setOnClickListener(view ->
                startActivity(new Intent(this, AiTextToSpeechSettingsVoicesActivity.class)));
    }

    private void bindSwitch(int viewId, String key) {
        MaterialSwitch view = findViewById(viewId);
        view.setChecked(sharedPreferences.getBoolean(key, false));
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        view.setOnCheckedChangeListener((button, checked) -> sharedPreferences.edit().putBoolean(key, checked).apply());
    }

    /** The readers parse these as numbers, so an emptied field keeps the stored value. */
    private void bindNumber(int viewId, String key, String defaultValue) {
        EditText view = findViewById(viewId);
        view.setText(sharedPreferences.getString(key, defaultValue));
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Deleting "100" one digit at a time stores "10", then "1", and skips the empty
                // text, so the stored value ends as "1"; the text is stored as typed, not parsed.
                if (text.length() > 0) {
                    sharedPreferences.edit().putString(key, text.toString()).apply();
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
