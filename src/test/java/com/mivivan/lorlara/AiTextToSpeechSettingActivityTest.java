package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AiTextToSpeechSettingActivityTest {
    @Test
    public void settingsAreStoredUnderTheKeysTheAlertsServiceReads() {
        AiTextToSpeechSettingActivity activity = Robolectric.buildActivity(AiTextToSpeechSettingActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.aiTtsApiKey)).setText("xi-key");
        activity.findViewById(R.id.aiTtsTips).performClick();
        ((EditText) activity.findViewById(R.id.aiTtsCheersMinimum)).setText("250");
        EditText delay = activity.findViewById(R.id.aiTtsDelay);
        delay.setText("5");
        delay.setText("");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("xi-key", prefs.getString("ELEVENLABS_API_KEY", ""));
        assertEquals("xi-key", activity.apiKey);
        assertTrue(prefs.getBoolean("AI_TTS_TIPS", false));
        assertEquals("250", prefs.getString("AI_TTS_CHEERS_MINIMUM", "100"));
        // An emptied number field keeps the value the service can parse.
        assertEquals("5", prefs.getString("AI_TTS_DELAY", "0"));
    }
}
