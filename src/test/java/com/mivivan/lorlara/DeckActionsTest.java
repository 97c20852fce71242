/*
 * Presses the main screen's deck dialog for Twitch chat, text-to-speech, sound, theme and other
 * actions. Each test adds its rows to a freshly built DatabaseHelper through add() before
 * startMain() opens MainActivity with the premium flag set. Twitch tests first start a StandIn,
 * store a sign-in for "streamer" and create BackgroundService, then wait until its chat
 * connections stand. Presses go through openDeck(), row() and press(); outcomes are read on the
 * server side, in preferences, on the service, or from toasts caught on the EventBus. The static
 * helpers are shared with DeckObsActionsTest.
 */
package com.mivivan.lorlara;

import static com.mivivan.lorlara.BackgroundServiceTwitchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ButtonListAdapter;
import app.adapters.NortedorButtonViewHolder;
import app.database.DatabaseHelper;

import com.mivivan.lorlara.data.NortedorButton;
import com.mivivan.lorlara.data.NortedorButtonActions;
import com.mivivan.lorlara.data.NortedorToggleActions;

import events.ToastEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIn;
import standin.twitch.TwitchStandIn;

/**
 * The deck's Twitch, text-to-speech and other actions, pressed on the main
 * screen's deck dialog by a paying user. (DeckObsActionsTest presses the OBS ones.)
 */
@RunWith(RobolectricTestRunner.class)
public class DeckActionsTest {
    /**
     * The default preferences of the Robolectric application, the same store the activity and
     * services read, so values written here are seen by them.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * Filled by onToast on whatever thread posts the ToastEvent and read by the test thread, hence
     * a concurrent list.
     */
    private final List<String> toasts = new CopyOnWriteArrayList<>();
    private ActivityController<MainActivity> main;
    private ServiceController<BackgroundService> service;
    private StandIn standIn;

    @Before
    public void freshDatabase() {
        // Dropping the singleton makes the next getInstance build a helper on this test's
        // application instead of reusing the previous test's.
        DatabaseHelper.instance = null;
        // Registered before anything starts, so no toast posted during the test is missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        // Each piece is torn down only if the test created it, since not every test starts all
        // three.
        if (main != null) {
            main.destroy();
        }
        if (service != null) {
            service.destroy();
        }
        if (standIn != null) {
            standIn.close();
        }
    }

    @Subscribe
    public void onToast(ToastEvent event) {
        toasts.add(event.message);
    }

    /** A deck button, toggle or slider as the deck editor saves it. */
    static void add(Integer type, String title, Integer action, String... params) {
        NortedorButton button = new NortedorButton();
        // The type is stored as the string form of the Integer constant, the same form
        // DeckEditorTest compares with getType().
        button.setType(type.toString());
        button.setTitle(title);
        button.setEnabled(true);
        button.setColor(0);
        button.setActionType(action);
        button.setConfirmation(false);
        // Up to three params fill param1 to param3 in order; missing ones, param4 and param5
        // become empty strings. For example, add(TOGGLE, "Slow mode", SLOW_MODE, "10") stores
        // "10", "", "".
        button.setParam1(params.length > 0 ? params[0] : "");
        button.setParam2(params.length > 1 ? params[1] : "");
        button.setParam3(params.length > 2 ? params[2] : "");
        button.setParam4("");
        button.setParam5("");
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).addNortedorButton(button);
    }

    /** Starts the main screen; then the user's purchase is in force, as a paying user's state would be. */
    static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work posted during setup before the premium flag is written.
        ShadowLooper.idleMainLooper();
        // commit writes synchronously, so the flag is in place before the deck is opened; openDeck
        // then asserts that the premium notice is hidden.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("PREMIUM_SUBSCRIPTION", true).commit();
        return main;
    }

    /** Taps the logo area, which opens the deck dialog; returns its grid. */
    static RecyclerView openDeck(MainActivity main) {
        main.findViewById(R.id.settingsLayout).performClick();
        ShadowLooper.idleMainLooper();
        // Found by the tag "Nortedor" under which the dialog fragment is shown; the cast or the
        // lookup fails if tapping the logo area did not show it.
        DialogFragment deck = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Nortedor");
        assertEquals(View.GONE, deck.dialog.findViewById(R.id.nortedor_premium_notice).getVisibility());
        return deck.dialog.findViewById(R.id.nortedor_button_list);
    }

    static NortedorButtonViewHolder row(RecyclerView deck, String title) {
        // Searches the adapter's list by title and returns the holder at the same position.
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the row
        // must be on screen.
        List<NortedorButton> buttons = ((ButtonListAdapter) deck.getAdapter()).widgets;
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getTitle().equals(title)) {
                return (NortedorButtonViewHolder) deck.findViewHolderForAdapterPosition(i);
            }
        }
        // Reached only when no row has the title, so a misspelled title fails with its name.
        throw new AssertionError("no deck row " + title);
    }

    /** Taps a button or toggle row. */
    static void press(RecyclerView deck, String title) {
        NortedorButtonViewHolder row = row(deck, title);
        (row.rowView.getVisibility() == View.VISIBLE ? row.rowView : row.switchRow).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Drags the row's slider to its left end. */
    static void dragToStart(RecyclerView deck, String title) {
        View slider = row(deck, title).slider;
        // MotionEvent.obtain(downTime, eventTime, action, x, y, metaState) gives a down and, 50 ms
        // later, an up, both at x 0, the slider's left edge, with no move between.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 0, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The main screen, then the streamer signs in to Twitch (the first start clears an older version's sign-in) and the service's chat connections stand. */
    private TwitchStandIn twitch() throws Exception {
        main = startMain();
        standIn = StandIn.start();
        TwitchStandIn twitch = standIn.twitch();
        // The token comes from the server for "streamer", and the login and channel id match that
        // user, so the service sees a signed-in account.
        prefs.edit().putString("TWITCH_OAUTH", twitch.token("streamer")).putString("TWITCH_LOGIN", "streamer")
                .putString("TWITCH_CHANNEL_ID", twitch.user("streamer").id).commit();
        service = Robolectric.buildService(BackgroundService.class).create();
        // Two chat connections for the one login, plus that login in the chatter list, mark both
        // the joined chat and the sending connection as up.
        waitFor("the chat join and the sender", () -> twitch.chatters("streamer") > 0 && twitch.chatConnections("streamer") == 2);
        return twitch;
    }

    @Test
    public void chatModeTogglesSwitchTheChannelsModesOnAndOff() throws Exception {
        TwitchStandIn.Channel channel = twitch().channel("streamer");
        add(NortedorButton.TOGGLE, "Sub only", NortedorToggleActions.SUB_ONLY);
        add(NortedorButton.TOGGLE, "Slow mode", NortedorToggleActions.SLOW_MODE, "10");
        RecyclerView deck = openDeck(main.get());
        // The fresh deck's "Emote only" and "Followers only" (0 minutes) toggles, and the two added.
        for (String title : new String[]{"Emote only", "Followers only", "Sub only", "Slow mode"}) {
            press(deck, title);
        }
        // The fresh deck's followers toggle carries 0 minutes and the added slow mode toggle
        // carries "10", which the channel reports as followers 0 and slow 10.
        waitFor("the chat modes", () -> channel.emoteOnly && channel.followers == 0 && channel.subsOnly && channel.slow == 10);

        // Twitch's ROOMSTATE comes back over chat and is kept; the next press turns the mode off.
        waitFor("the kept mode", () -> prefs.getBoolean("CHAT_MODE_EMOTEONLY", false));
        // The kept CHAT_MODE_EMOTEONLY value decides the direction, so this second press turns
        // emote-only off.
        press(deck, "Emote only");
        waitFor("emote-only off", () -> !channel.emoteOnly);
    }

    @Test
    public void sayAndTypeButtonsSendAndFillTheChat() throws Exception {
        TwitchStandIn twitch = twitch();
        add(NortedorButton.BUTTON, "Hello", NortedorButtonActions.SAY, "Hello from the deck");
        add(NortedorButton.BUTTON, "Be right back", NortedorButtonActions.TYPE, "brb ");
        RecyclerView deck = openDeck(main.get());
        press(deck, "Hello");
        press(deck, "Be right back");

        // TYPE only fills the chat input, trailing space included, and sends nothing; SAY's text
        // must reach the server as a line from "streamer".
        assertEquals("brb ", main.get().chatInput.getText().toString());
        waitFor("the line at the server", () -> twitch.chat("streamer").stream()
                .anyMatch(line -> line.user.login.equals("streamer") && line.text.equals("Hello from the deck")));
    }

    @Test
    public void theMarkerButtonMarksTheLiveStream() throws Exception {
        TwitchStandIn twitch = twitch();
        twitch.goLive(12);
        TwitchStandIn.Channel channel = twitch.channel("streamer");
        add(NortedorButton.BUTTON, "Marker", NortedorButtonActions.TWITCH_MARKER);
        press(openDeck(main.get()), "Marker");

        waitFor("the marker", () -> channel.markers.size() == 1);
        // The description is fixed text, not the button's title "Marker".
        assertEquals("Marker by Stream buddy", channel.markers.get(0).get("description").getAsString());
    }

    @Test
    public void textToSpeechToggleVolumeAndSkip() throws Exception {
        service = Robolectric.buildService(BackgroundService.class).create();
        BackgroundService background = service.get();
        add(NortedorButton.BUTTON, "Skip", NortedorButtonActions.TTS_SKIP);
        main = startMain();
        RecyclerView deck = openDeck(main.get());

        // "Text to speech" and "Text to speech volume" are rows of the fresh deck; only "Skip" is
        // added by this test.
        press(deck, "Text to speech");
        assertTrue(background.ttsEnabled);
        dragToStart(deck, "Text to speech volume");
        // The default of 50 shows that the drag to the left end wrote 0, and the service holds the
        // same value.
        assertEquals(0, prefs.getInt("TTS_VOLUME", 50));
        assertEquals(0, background.ttsVolume);
        press(deck, "Skip");
        // Skip speaks an empty string with QUEUE_FLUSH, which drops whatever was queued.
        assertEquals("", shadowOf(background.textToSpeech).getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(background.textToSpeech).getQueueMode());
    }

    @Test
    public void theOtherDeckActions() throws Exception {
        prefs.edit().putString("CHAT_REPLACE_URL", "https://chat.example.net/overlay").commit();
        add(NortedorButton.BUTTON, "YouTube", NortedorButtonActions.YOUTUBE_RECONNECT);
        add(NortedorButton.BUTTON, "Reset redeems", NortedorButtonActions.SB_RESET_REDEEMS);
        add(NortedorButton.BUTTON, "Reload chat", NortedorButtonActions.CUSTOM_CHAT_REFRESH);
        add(NortedorButton.TOGGLE, "Sound", NortedorToggleActions.AUDIO);
        add(NortedorButton.TOGGLE, "Sound too", NortedorToggleActions.AUDIO);
        DatabaseHelper database = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // Two rows go into the events table, each with its id equal to its type. After "Reset
        // redeems" the count drops from 2 to 1, so the reset removes only some of the rows.
        for (String type : new String[]{"tier_redeem", "follow"}) {
            ContentValues event = new ContentValues();
            event.put("id", type);
            event.put("timestamp", 1);
            event.put("source", "twitch");
            event.put("type", type);
            database.getWritableDatabase().insert("events", null, event);
        }
        // The phone's media volume is up.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        main = startMain();
        RecyclerView deck = openDeck(main.get());

        press(deck, "YouTube");
        press(deck, "Reset redeems");
        press(deck, "Reload chat");
        assertEquals(1, DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "events"));
        // Each of the three buttons posts one toast, and they must arrive in press order for the
        // list comparison to hold.
        waitFor("the toasts", () -> toasts.size() == 3);
        assertEquals(List.of(main.get().getString(R.string.ytchat_reconnecting), main.get().getString(R.string.tier_redeems_reset),
                main.get().getString(R.string.chat_tab_reloaded)), toasts);

        // Both sound toggles show the sound that plays; a press mutes it.
        assertTrue(row(deck, "Sound").switchToggle.isChecked());
        assertTrue(row(deck, "Sound too").switchToggle.isChecked());
        // Two toggles share the AUDIO action and read the same state; after the press, only the
        // pressed row's switch is checked.
        press(deck, "Sound");
        assertTrue(main.get().isMuted);
        assertFalse(row(deck, "Sound").switchToggle.isChecked());

        press(deck, "Dark mode");
        // "Dark mode" is a toggle on the fresh deck; pressing it stores LIGHT_MODE as the string
        // "2".
        assertEquals("2", prefs.getString("LIGHT_MODE", null));
    }
}
