/*
 * Drives the premium AI-voices screens end to end: openSettings walks from MainActivity's drawer
 * to the settings, openVoices enters the ElevenLabsStandIn key and opens the list, and openEditor,
 * close, addAdam and delete run the editor round trip with the list. Robolectric only records the
 * activities the app starts, so each helper builds the next activity from the recorded intent and
 * hands results back by hand. The checks read the default preferences, the DatabaseHelper voice
 * table and the speech requests ElevenLabsStandIn received. The last test also starts
 * MelnoLorService, so a tip from MelnoLorStandIn travels through to a spoken alert.
 */
package com.mivivan.lorlara;

import static com.mivivan.lorlara.BackgroundServiceKickTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import app.chat.ui.EventListFragment;
import app.database.DatabaseHelper;

import com.mivivan.lorlara.data.TTSVoice;
import com.mivivan.lorlara.melnolor.MelnoLorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIn;
import standin.elevenlabs.ElevenLabsStandIn;
import standin.melnolor.MelnoLorStandIn;

/**
 * AI voices, a premium job: the settings, the voice list and the voice editor,
 * reached from the main drawer by a paying user, against the ElevenLabs and MelnoLor stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AiVoicesTest {
    /**
     * Voice ids stored in the database and compared with the voiceId of each speech
     * ElevenLabsStandIn records; ADAM must also be the id of the account's second voice, which
     * addAdam picks by position.
     */
    private static final String RACHEL = "21m00Tcm4TlvDq8ikWAM";
    private static final String ADAM = "pNInz6obpgDQGcFmaJgB";
    /**
     * The Robolectric application's default preferences, the same store the activities and
     * services read, so values committed here are what they see, and what the settings screen
     * writes shows up here at once.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private StandIn standIn;
    private ElevenLabsStandIn elevenLabs;
    /**
     * Set by openSettings, which every test calls, and destroyed in stop.
     */
    private ActivityController<MainActivity> controller;
    private ServiceController<BackgroundService> background;
    /**
     * Only the tip test builds MelnoLorService, hence the null check in stop.
     */
    private ServiceController<MelnoLorService> service;

    @Before
    public void start() throws Exception {
        standIn = StandIn.start();
        elevenLabs = standIn.elevenLabs();
        // Drops the database singleton so getInstance opens one for this test's application rather
        // than keeping the previous test's instance and its voices.
        DatabaseHelper.instance = null;
    }

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        background.destroy();
        controller.destroy();
        // Closed last, after the services and the activity that talk to it are gone.
        standIn.close();
    }

    /**
     * Writes a voice straight into the database, skipping the editor, so a test can begin with
     * voices already present; the model is always eleven_multilingual_v2, the value the editor's
     * first model is also expected to store.
     */
    private static void store(String prefix, String voiceId, String name, boolean isDefault) {
        TTSVoice voice = new TTSVoice();
        voice.setPrefix(prefix);
        voice.setVoiceId(voiceId);
        voice.setVoiceName(name);
        voice.setModel("eleven_multilingual_v2");
        voice.setDefault(isDefault);
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).insertTtsVoice(voice);
    }

    /** The view under root that shows exactly this text, or null. */
    private static TextView text(View view, String text) {
        // A view matches only if it is a TextView that is currently shown with exactly this text;
        // hidden views are skipped even when their text matches, so only what a user could see and
        // tap is found.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        // Depth first in child order, returning the first match; the instanceof test in the loop
        // condition keeps a leaf view out of the loop, so it ends in null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The AI voices settings, from the main drawer, once the start is over and the user pays. */
    private AiTextToSpeechSettingActivity openSettings() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work setup posted, so the start's reset of the subscription flag has already
        // happened before the commit below; committing first would let the reset wipe the flag.
        ShadowLooper.idleMainLooper();
        MainActivity main = controller.get();
        // The service the main screen starts; it holds the app's audio player.
        background = Robolectric.buildService(BackgroundService.class).create();
        // A paying user's state (the start reset it); the main screen takes it up when it is back.
        prefs.edit().putBoolean("PREMIUM_SUBSCRIPTION", true).commit();
        controller.pause().resume();
        // Forgets the activities the start launched, so getNextStartedActivity below returns the
        // one the drawer entry starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.mainMenuLayout).performClick();
        // The idle lets the opened drawer show, since text() only matches shown views.
        ShadowLooper.idleMainLooper();
        ((View) text(main.findViewById(R.id.main_menu), "AI voices").getParent()).performClick();
        // Robolectric records the settings intent without launching it, so the activity is built
        // from that intent here.
        return Robolectric.buildActivity(AiTextToSpeechSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The voice list, from the settings where the user entered the ElevenLabs key. */
    private AiTextToSpeechSettingsVoicesActivity openVoices(AiTextToSpeechSettingActivity settings) {
        ((EditText) settings.findViewById(R.id.aiTtsApiKey)).setText(elevenLabs.key());
        // The key typed above is already in the preferences, since fields are written as they
        // change, so the screens opened from here find the ElevenLabsStandIn key.
        settings.findViewById(R.id.aiTtsVoicesButton).performClick();
        return Robolectric.buildActivity(AiTextToSpeechSettingsVoicesActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    /** The list's row that shows this voice ("prefix | name"), or null. */
    private static View row(AiTextToSpeechSettingsVoicesActivity voices, String shown) {
        TextView name = text(voices.findViewById(R.id.aiVoicesList), shown);
        // The label sits two levels below the row, so its grandparent is the row view whose marker
        // and edit button the tests look up.
        return name == null ? null : (View) name.getParent().getParent();
    }

    /** The editor that the list opened, once it offers the account's voices and models. */
    private static AiTextToSpeechEditVoiceActivity openEditor(AiTextToSpeechSettingsVoicesActivity voices) throws InterruptedException {
        // The list starts the editor for a result, so its intent comes from the for-result queue,
        // not the plain started-activity one.
        Intent intent = shadowOf(voices).getNextStartedActivityForResult().intent;
        AiTextToSpeechEditVoiceActivity editor = Robolectric.buildActivity(AiTextToSpeechEditVoiceActivity.class, intent).setup().get();
        // The editor fills both dropdown adapters after setup from the account's voices and
        // models; clicking positions before both exist would find nothing to pick.
        waitFor("the voices and models", () -> editor.voiceInput.getAdapter() != null && editor.modelInput.getAdapter() != null);
        return editor;
    }

    /** The editor closes and the list hears its result. */
    private static void close(AiTextToSpeechSettingsVoicesActivity voices, AiTextToSpeechEditVoiceActivity editor) {
        // Save and delete must finish the editor; this check fails if it stayed open.
        assertTrue(editor.isFinishing());
        // Robolectric does not pass results between activities built separately, so the editor's
        // result code and data are handed to the list by hand; the idle lets the list redraw
        // before rows are looked up.
        shadowOf(voices).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** In the list's "+" editor: Adam (the account's second voice), the first model, "!adam". */
    private static void addAdam(AiTextToSpeechSettingsVoicesActivity voices) throws InterruptedException {
        voices.findViewById(R.id.aiVoicesAddButton).performClick();
        AiTextToSpeechEditVoiceActivity editor = openEditor(voices);
        // Positions index the adapters the editor just filled: voice 1 is the account's second
        // voice, whose id must equal ADAM, and model 0 is the first model, which must store as
        // eleven_multilingual_v2.
        editor.voiceInput.getOnItemClickListener().onItemClick(null, null, 1, 1);
        editor.modelInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        editor.prefixInput.setText("!adam");
        editor.findViewById(R.id.aiVoiceSave).performClick();
        close(voices, editor);
    }

    /** The row's edit button, then delete and its confirmation. */
    private static void delete(AiTextToSpeechSettingsVoicesActivity voices, String shown) throws InterruptedException {
        // Deleting goes through the row's editor, just like an edit.
        row(voices, shown).findViewById(R.id.tts_voice_listItem_btnEdit).performClick();
        AiTextToSpeechEditVoiceActivity editor = openEditor(voices);
        editor.findViewById(R.id.aiVoiceDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirmation posted before close checks that the editor finished.
        ShadowLooper.idleMainLooper();
        close(voices, editor);
    }

    @Test
    public void theSettingsAreStoredUnderTheKeysTheAlertsServiceReads() {
        AiTextToSpeechSettingActivity settings = openSettings();
        ((EditText) settings.findViewById(R.id.aiTtsApiKey)).setText("xi-key");
        // Nothing is saved explicitly; each field writes its key as it changes, and the assertions
        // read the preferences straight afterwards.
        settings.findViewById(R.id.aiTtsTips).performClick();
        ((EditText) settings.findViewById(R.id.aiTtsCheersMinimum)).setText("250");
        EditText delay = settings.findViewById(R.id.aiTtsDelay);
        // Writing 5 first gives the emptied field an earlier value to keep.
        delay.setText("5");
        delay.setText("");

        // These are the keys and types the alerts service reads; the cheers minimum, for example,
        // is stored as the text "250", not as a number.
        assertEquals("xi-key", prefs.getString("ELEVENLABS_API_KEY", ""));
        assertTrue(prefs.getBoolean("AI_TTS_TIPS", false));
        assertEquals("250", prefs.getString("AI_TTS_CHEERS_MINIMUM", "100"));
        // An emptied number field keeps the value the service can parse.
        assertEquals("5", prefs.getString("AI_TTS_DELAY", "0"));
    }

    @Test
    public void theListShowsEveryVoiceAndPlaysASample() throws Exception {
        // RACHEL is the only default voice, and three rows let the marker check tell the default
        // row from two others.
        store("!rachel", RACHEL, "Rachel", true);
        store("!adam", ADAM, "Adam", false);
        store("!josh", "TxGEqnHWrfWFTfGW9XjX", "Josh", false);
        AiTextToSpeechSettingsVoicesActivity voices = openVoices(openSettings());

        // Every voice has its row; the marker shows on the default voice's only.
        assertTrue(row(voices, "!rachel | Rachel").findViewById(R.id.tts_voice_listItem_layout).isShown());
        assertFalse(row(voices, "!josh | Josh").findViewById(R.id.tts_voice_listItem_layout).isShown());
        View adam = row(voices, "!adam | Adam");
        assertFalse(adam.findViewById(R.id.tts_voice_listItem_layout).isShown());

        ((View) text(adam, "Play sample").getParent()).performClick();
        // The sample request reaches ElevenLabsStandIn asynchronously, so the test waits for it;
        // the first request must carry ADAM's id and the ai_voices_example text.
        waitFor("the sample", () -> !elevenLabs.speeches().isEmpty());
        assertEquals(ADAM, elevenLabs.speeches().get(0).voiceId);
        assertEquals(voices.getString(R.string.ai_voices_example), elevenLabs.speeches().get(0).text);
    }

    @Test
    public void aVoiceIsCreatedEditedAndDeleted() throws Exception {
        AiTextToSpeechSettingsVoicesActivity voices = openVoices(openSettings());
        addAdam(voices);
        // Index 0 is Adam's row, because the database was reset in start and only addAdam wrote to
        // it.
        TTSVoice stored = (TTSVoice) DatabaseHelper.getInstance(voices).getTtsVoices().get(0);
        assertEquals(ADAM, stored.getVoiceId());
        assertEquals("eleven_multilingual_v2", stored.getModel());
        // A voice added with the default switch untouched is not the default, so its row hides the
        // marker.
        assertFalse(row(voices, "!adam | Adam").findViewById(R.id.tts_voice_listItem_layout).isShown());

        // Edited into the default voice.
        row(voices, "!adam | Adam").findViewById(R.id.tts_voice_listItem_btnEdit).performClick();
        AiTextToSpeechEditVoiceActivity editor = openEditor(voices);
        // An existing voice keeps its prefix: the field is disabled when the editor opens from a
        // row.
        assertFalse(editor.prefixInput.isEnabled());
        editor.defaultSwitch.setChecked(true);
        editor.findViewById(R.id.aiVoiceSave).performClick();
        close(voices, editor);
        // The table still has one voice, now flagged default, and the redrawn row shows the
        // marker.
        assertTrue(((TTSVoice) DatabaseHelper.getInstance(voices).getTtsVoices().get(0)).isDefault());
        assertTrue(row(voices, "!adam | Adam").findViewById(R.id.tts_voice_listItem_layout).isShown());

        delete(voices, "!adam | Adam");
        // Deleting empties the table and removes the row, so row() returns null.
        assertTrue(DatabaseHelper.getInstance(voices).getTtsVoices().isEmpty());
        assertNull(row(voices, "!adam | Adam"));
    }

    @Test
    public void aTipAboveTheMinimumIsSpokenByTheVoiceItsPrefixChooses() throws Exception {
        MelnoLorStandIn melnoLor = standIn.melnolor();
        // Connected to MelnoLor, with a default voice made earlier.
        prefs.edit().putString("SE_TOKEN", melnoLor.token()).putString("SE_CHANNEL_ID", melnoLor.channel("streamer").id)
                .putBoolean("SE_VALID", true).commit();
        store("!rachel", RACHEL, "Rachel", true);
        // The MelnoLor preferences are committed before anything starts, so the services built
        // below find a valid connection.
        AiTextToSpeechSettingActivity settings = openSettings();
        // The first pager fragment is the event list; its adapter must exist before tips arrive so
        // that they land in its events.
        EventListFragment events = (EventListFragment) controller.get().pagerAdapter.getFragmentAt(0);
        // The service that BackgroundService starts for MelnoLor.
        service = Robolectric.buildService(MelnoLorService.class).create();
        // authenticated() == 1 waits for exactly one realtime authentication with MelnoLorStandIn.
        waitFor("the realtime authentication", () -> melnoLor.authenticated() == 1 && events.eventAdapter != null);

        // Tips on with a minimum of 2, so both tips of 5.0 sent below are above it and are spoken.
        settings.findViewById(R.id.aiTtsTips).performClick();
        ((EditText) settings.findViewById(R.id.aiTtsTipsMinimum)).setText("2");
        AiTextToSpeechSettingsVoicesActivity voices = openVoices(settings);
        addAdam(voices);
        // Worked through: the text "!adam hello from the tip" starts with Adam's prefix, so the
        // prefix is cut off and "hello from the tip" is spoken with ADAM's id.
        melnoLor.tip("bob", 5.0, "!adam hello from the tip");
        // The tipper sent as "bob" is expected to show as "Bob" in the event list.
        waitFor("the tip in the event list", () -> events.events.stream().anyMatch(e -> "tip".equals(e.getEventType()) && "Bob".equals(e.getUsername())));
        waitFor("the speech", () -> !elevenLabs.speeches().isEmpty());
        assertEquals(ADAM, elevenLabs.speeches().get(0).voiceId);
        assertEquals("hello from the tip", elevenLabs.speeches().get(0).text);
        assertTrue(elevenLabs.speeches().get(0).bytes > 44);

        // Once Adam is deleted, his prefix is the default voice's text.
        delete(voices, "!adam | Adam");
        melnoLor.tip("carol", 5.0, "!adam again");
        // size() == 2 waits for the second request, so get(1) below is that tip.
        waitFor("the second speech", () -> elevenLabs.speeches().size() == 2);
        assertEquals(RACHEL, elevenLabs.speeches().get(1).voiceId);
        // No voice owns "!adam" any more, so nothing is cut from the text.
        assertEquals("!adam again", elevenLabs.speeches().get(1).text);
    }
}
