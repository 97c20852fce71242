package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.adapters.ChoiceListAdapter;
import app.chat.ui.VoiceSelectListener;
import app.database.DatabaseHelper;

import com.google.gson.Gson;
import com.mivivan.lorlara.data.TTSVoice;
import com.mivivan.lorlara.data.elevenlabs.Model;
import com.mivivan.lorlara.data.elevenlabs.Voice;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AiTextToSpeechEditVoiceActivityTest {
    @Test
    public void aNewVoiceIsStoredInTheVoicesTable() {
        Intent intent = new Intent().putExtra("mode", "insert");
        AiTextToSpeechEditVoiceActivity activity = Robolectric.buildActivity(AiTextToSpeechEditVoiceActivity.class, intent).setup().get();
        // What the pickers offer once the lists are fetched: one voice and one model.
        Voice voice = new Gson().fromJson("{\"voice_id\":\"v-rachel\",\"name\":\"Rachel\"}", Voice.class);
        Model model = new Gson().fromJson("{\"model_id\":\"m-multi\",\"name\":\"Multilingual\",\"can_do_text_to_speech\":true}", Model.class);
        new VoiceSelectListener(activity, new ChoiceListAdapter(activity, Collections.singletonList(voice), 1), 0).onItemClick(null, null, 0, 0);
        new VoiceSelectListener(activity, new ChoiceListAdapter(activity, Collections.singletonList(model), 0), 1).onItemClick(null, null, 0, 0);
        activity.prefixInput.setText("!rachel");
        activity.defaultSwitch.setChecked(true);
        activity.findViewById(R.id.aiVoiceSave).performClick();

        TTSVoice stored = null;
        for (Object row : DatabaseHelper.getInstance(activity).getTtsVoices()) {
            if (((TTSVoice) row).getPrefix().equals("!rachel")) {
                stored = (TTSVoice) row;
            }
        }
        assertEquals("v-rachel", stored.getVoiceId());
        assertEquals("m-multi", stored.getModel());
        assertEquals("Rachel", stored.getVoiceName());
        assertTrue(stored.isDefault());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
