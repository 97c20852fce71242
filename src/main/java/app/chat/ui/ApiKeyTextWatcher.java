/*
 * Persists the API key field as it is typed: after each change the whole text is written to shared
 * preferences under ELEVENLABS_API_KEY with an asynchronous apply and copied into the activity's
 * apiKey field, so both hold the latest text, including an empty string when the field is cleared.
 */
package app.chat.ui;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

import com.mivivan.lorlara.AiTextToSpeechSettingActivity;

public final class ApiKeyTextWatcher implements TextWatcher {

    public final AiTextToSpeechSettingActivity activity;

    public ApiKeyTextWatcher(AiTextToSpeechSettingActivity aiTextToSpeechSettingActivity) {
        this.activity = aiTextToSpeechSettingActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        AiTextToSpeechSettingActivity aiTextToSpeechSettingActivity = this.activity;
        SharedPreferences.Editor edit = aiTextToSpeechSettingActivity.sharedPreferences.edit();
        edit.putString("ELEVENLABS_API_KEY", editable.toString());
        edit.apply();
        aiTextToSpeechSettingActivity.apiKey = editable.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
