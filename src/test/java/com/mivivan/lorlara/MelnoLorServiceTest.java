package com.mivivan.lorlara;

import static com.mivivan.lorlara.BackgroundServiceKickTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import app.chat.ui.EventListFragment;

import com.mivivan.lorlara.melnolor.MelnoLorService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.StandIn;
import standin.elevenlabs.ElevenLabsStandIn;
import standin.melnolor.MelnoLorStandIn;

/** MelnoLorService's realtime alerts against the MelnoLor stand-in, with an AI voice of the ElevenLabs stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MelnoLorServiceTest {
    private StandIn standIn;
    private ServiceController<BackgroundService> background;
    private ServiceController<MelnoLorService> controller;

    @After
    public void stop() {
        controller.destroy();
        background.destroy();
        standIn.close();
    }

    @Test
    public void aTipReachesTheEventListAndIsSpokenByTheAiVoice() throws Exception {
        standIn = StandIn.start();
        MelnoLorStandIn melnoLor = standIn.melnolor();
        ElevenLabsStandIn elevenLabs = standIn.elevenLabs();
        melnoLor.follow("carol");
        // What the MelnoLor connection and the AI voice settings store.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("SE_TOKEN", melnoLor.token()).putString("SE_CHANNEL_ID", melnoLor.channel("streamer").id)
                .putBoolean("SE_VALID", true).putString("ELEVENLABS_API_KEY", elevenLabs.key()).putBoolean("AI_TTS_TIPS", true).commit();
        // A default voice, picked on the voice screen from the voices and models ElevenLabs lists.
        AiTextToSpeechEditVoiceActivity voiceScreen = Robolectric.buildActivity(AiTextToSpeechEditVoiceActivity.class,
                new Intent().putExtra("mode", "insert")).setup().get();
        waitFor("the voices and models", () -> voiceScreen.voiceInput.getAdapter() != null && voiceScreen.modelInput.getAdapter() != null);
        voiceScreen.voiceInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        voiceScreen.modelInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        voiceScreen.prefixInput.setText("!rachel");
        voiceScreen.defaultSwitch.setChecked(true);
        voiceScreen.findViewById(R.id.aiVoiceSave).performClick();

        // The event-list tab: it loads the channel's activities, then shows new events as they come.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        page.setId(View.generateViewId());
        activity.setContentView(page);
        EventListFragment eventList = new EventListFragment();
        eventList.setArguments(new Bundle());
        activity.getSupportFragmentManager().beginTransaction().add(page.getId(), eventList).commit();
        waitFor("the activities", () -> eventList.eventAdapter != null && eventList.events.stream().anyMatch(e -> "Carol".equals(e.getUsername())));

        // BackgroundService gives the app its audio player, then starts MelnoLorService.
        background = Robolectric.buildService(BackgroundService.class).create();
        controller = Robolectric.buildService(MelnoLorService.class).create();
        waitFor("the realtime authentication", () -> melnoLor.authenticated() == 1);
        melnoLor.tip("bob", 5.0, "thanks for the stream");

        waitFor("the tip in the event list", () -> eventList.events.stream().anyMatch(e -> "tip".equals(e.getEventType()) && "Bob".equals(e.getUsername())));
        waitFor("the speech", () -> !elevenLabs.speeches().isEmpty());
        ElevenLabsStandIn.Speech speech = elevenLabs.speeches().get(0);
        assertEquals("thanks for the stream", speech.text);
        assertEquals("21m00Tcm4TlvDq8ikWAM", speech.voiceId);
        assertTrue(speech.bytes > 44);
    }
}
