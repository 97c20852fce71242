package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.database.DatabaseHelper;

import com.mivivan.lorlara.data.TTSVoice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AiTextToSpeechSettingsVoicesActivityTest {
    @Test
    public void listsTheStoredVoicesAndAddsTheNewOne() {
        TTSVoice stored = new TTSVoice();
        stored.setPrefix("!adam");
        stored.setVoiceId("v-adam");
        stored.setModel("m-1");
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).insertTtsVoice(stored);
        AiTextToSpeechSettingsVoicesActivity activity = Robolectric.buildActivity(AiTextToSpeechSettingsVoicesActivity.class, new Intent()).setup().get();
        int shown = activity.voiceAdapter.a();
        assertEquals(DatabaseHelper.getInstance(activity).getTtsVoices().size(), shown);
        assertTrue(activity.voices.stream().anyMatch(voice -> ((TTSVoice) voice).getPrefix().equals("!adam")));

        activity.findViewById(R.id.aiVoicesAddButton).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("insert", editor.getStringExtra("mode"));
        TTSVoice created = new TTSVoice();
        created.setPrefix("!bella");
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("voice", created));
        assertEquals(shown + 1, activity.voices.size());
    }
}
