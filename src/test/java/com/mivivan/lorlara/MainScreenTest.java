/*
 * These tests drive MainActivity under Robolectric through what a user does on the main screen:
 * the emote picker, the deck dialog tagged "Nortedor", lock mode, a custom chat page, infobar
 * widgets, the overlay timer and setup deep links. They check the results on views and in the
 * default SharedPreferences. Each test launches through start(), which keeps the controller so
 * close() can destroy it, and a test that needs BackgroundService builds it into the service field
 * first. Preferences are written before start() when startup reads them, and after start() when
 * startup would reset them.
 */
package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ui.EmotePickerFragment;
import app.database.DatabaseHelper;

import com.mivivan.lorlara.data.Emote;

import events.LogEvent;

import org.greenrobot.eventbus.EventBus;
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

/** The main screen's own jobs, as the user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The same default preference store the activity reads and writes, so tests can seed it and
     * check it directly.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private ActivityController<MainActivity> controller;
    private ServiceController<BackgroundService> service;

    @Before
    public void freshDatabase() {
        // Clearing the cached singleton makes the next getInstance build a new helper, so no
        // database state from an earlier test reaches this one.
        DatabaseHelper.instance = null;
    }

    @After
    public void close() {
        // Both guards cover tests that never launched the activity or never built the service.
        if (controller != null) {
            controller.destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * setup() takes the activity through create, start and resume. idleMainLooper then runs
     * whatever startup posted to the main thread, so assertions see the settled screen. Storing
     * the controller here is what lets close() destroy it.
     */
    private MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Launches with a plain explicit intent that has no action and no data.
     */
    private MainActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void anEmoteTappedInThePickerGoesIntoTheChatInput() {
        // The service the main screen starts keeps the emote lists; one BTTV global emote as its load leaves it.
        service = Robolectric.buildService(BackgroundService.class).create();
        // The emote goes into the service's bttvGlobal list before the activity starts, so the
        // picker already has it when it builds its pages.
        service.get().imageLoader.bttvGlobal.add(new Emote("catJAM", Emote.EMOTE_TYPE_BTTV, "global", Emote.IMAGE_TYPE_PNG, "https://cdn.betterttv.net/emote/1/1x", null));
        MainActivity main = start();
        main.chatInput.setText("hi");
        // Offset 2 is the end of "hi", so the emote is inserted after the existing text.
        main.chatInput.setSelection(2);

        // The input's start icon, the emote button.
        ((ViewGroup) main.inputLayout.getChildAt(0)).getChildAt(0).performClick();
        // Lets the picker's fragments attach before the fragment manager is searched.
        ShadowLooper.idleMainLooper();
        EmotePickerFragment global = null;
        // Every fragment is scanned and the last EmotePickerFragment whose category is "Global" is
        // kept. If none matches, global stays null and the next line fails with a
        // NullPointerException.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EmotePickerFragment && ((EmotePickerFragment) fragment).category.equals("Global")) {
                global = (EmotePickerFragment) fragment;
            }
        }
        RecyclerView grid = global.getView().findViewById(R.id.emote_list);
        // Row 0 is the Twitch header, row 1 the BTTV header, row 2 the emote.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();

        // "hi" + " " + "catJAM" + " " gives the expected text, so the emote name is inserted with
        // a space on each side.
        assertEquals("hi catJAM ", main.chatInput.getText().toString());
    }

    @Test
    public void aDeckPressWithoutPremiumShowsTheNoticeAndRunsNothing() {
        MainActivity main = start();
        // A tap on settingsLayout opens the deck dialog, which is then looked up by its "Nortedor"
        // tag.
        main.findViewById(R.id.settingsLayout).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment deck = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Nortedor");
        // PREMIUM_SUBSCRIPTION was never set, so the premium notice is visible.
        assertEquals(View.VISIBLE, deck.dialog.findViewById(R.id.nortedor_premium_notice).getVisibility());

        // The fresh deck's "Text to speech" toggle.
        RecyclerView buttons = deck.dialog.findViewById(R.id.nortedor_button_list);
        // Position 5 is where a fresh deck puts this toggle. The label check on the next line
        // makes a reordered deck fail there, instead of the test clicking the wrong row.
        View row = buttons.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("Text to speech", ((TextView) row.findViewById(R.id.nortedor_switch_text)).getText().toString());
        row.findViewById(R.id.nortedor_switch_layout).performClick();
        ShadowLooper.idleMainLooper();
        // The switch flips under the finger, but the action does not run.
        assertTrue(((CompoundButton) row.findViewById(R.id.nortedor_switch)).isChecked());
        // The key is checked for absence, not for false, which proves the toggle's action never
        // wrote it.
        assertFalse(prefs.contains("TTS_ENABLED"));
    }

    @Test
    public void theDeckScreensAutoCloseSwitchClosesTheDeckAfterAPress() {
        // The auto-close preference is clicked on its own settings screen, as the user would, and
        // that screen is destroyed before the main screen starts and reads it.
        ActivityController<NortedorSettingsActivity> deckScreen = Robolectric.buildActivity(NortedorSettingsActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ((PreferenceFragmentCompat) deckScreen.get().getSupportFragmentManager().findFragmentById(R.id.message_dialog_fragment)).findPreference("NORTEDOR_AUTO_CLOSE").performClick();
        deckScreen.destroy();
        MainActivity main = start();
        // A paying user's state (the start resets it).
        prefs.edit().putBoolean("PREMIUM_SUBSCRIPTION", true).commit();
        main.findViewById(R.id.settingsLayout).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment deck = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Nortedor");
        RecyclerView buttons = deck.dialog.findViewById(R.id.nortedor_button_list);
        // The fresh deck's "Text to speech" toggle.
        buttons.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.nortedor_switch_layout).performClick();
        ShadowLooper.idleMainLooper();
        // With premium, the toggle's action ran and stored TTS_ENABLED as true.
        assertTrue(prefs.getBoolean("TTS_ENABLED", false));
        // Auto-close removed the dialog fragment, so the tag lookup finds nothing.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("Nortedor"));
    }

    @Test
    public void lockModeTogglesThePanelsAndTheDeck() {
        // Set before start() so the activity comes up locked.
        prefs.edit().putBoolean("APP_LOCK_MODE", true).commit();
        MainActivity main = start();
        View logo = main.findViewById(R.id.settingsLayout);

        // In lock mode a long press on the logo shows the panels, and a short press afterwards
        // opens no deck.
        logo.performLongClick();
        assertTrue(main.panelsShown);
        logo.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("Nortedor"));

        // A second long press hides both panels again.
        logo.performLongClick();
        assertEquals(View.GONE, main.findViewById(R.id.layout_top_panel).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_bottom_panel).getVisibility());
        // The logo stays, to unlock the panels and open the deck.
        assertTrue(logo.isShown());
    }

    @Test
    public void aCustomChatPageReplacesTheChatList() {
        // Written before start(), because the activity decides at startup whether the chat list or
        // the web page is shown.
        prefs.edit().putString("CHAT_REPLACE_URL", "https://chat.example.net/overlay").commit();
        MainActivity main = start();

        assertEquals(View.VISIBLE, main.chatWebView.getVisibility());
        assertEquals(View.GONE, main.chatRecyclerView.getVisibility());
        assertEquals(View.GONE, main.inputLayout.getVisibility());
        // The WebView shadow records the last URL passed to loadUrl, which confirms the page was
        // actually requested and not only made visible.
        assertEquals("https://chat.example.net/overlay", shadowOf(main.chatWebView).getLastLoadedUrl());
    }

    @Test
    public void infobarWidgetsAreKeptOnlyForPremium() {
        // As the infobar settings screen saves them; without premium the start clears them.
        prefs.edit().putString("INFOBAR_WIDGETS_TOP", "[{\"type\":\"OBS_ACTIVE_SCENE\",\"width\":0,\"value\":\"-\"}]").commit();
        // No premium flag is set, so startup removes the saved widgets.
        MainActivity main = start();

        // The key is removed outright, not just ignored.
        assertNull(prefs.getString("INFOBAR_WIDGETS_TOP", null));
        // With no widgets left, the top infobar builds no label view.
        assertNull(main.findViewById(R.id.topInfobar).findViewById(R.id.infobar_label));
    }

    @Test
    public void theOverlayTimerCountsDownAndALongPressCancelsIt() throws Exception {
        MainActivity main = start();
        // The overlay button stays hidden until a timer event arrives.
        assertEquals(View.GONE, main.overlayButton.getVisibility());
        // What a deck button with a timer (param5) posts when it runs.
        EventBus.getDefault().post(new LogEvent("OVERLAY_TIMER", "3", "Break", ""));
        // Idling delivers the posted LogEvent to the activity, which shows the button with a
        // countdown starting at 3.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.overlayButton.getVisibility());
        // The loop waits on the wall clock in 20 ms steps and idles the looper each time, until
        // the label reads "Break: 2" or 5 s have passed. It then asserts, so a countdown that
        // never ticks fails here and does not hang.
        long until = System.currentTimeMillis() + 5000;
        while (!main.overlayButton.getText().toString().equals("Break: 2") && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Break: 2", main.overlayButton.getText().toString());

        // A long press cancels the timer and hides the button at once.
        main.overlayButton.performLongClick();
        assertEquals(View.GONE, main.overlayButton.getVisibility());
        // The wait is longer than the first tick took. After idling, the text is still "Break: 2",
        // which shows no further tick ran after the cancel.
        Thread.sleep(1300);
        ShadowLooper.idleMainLooper();
        assertEquals("Break: 2", main.overlayButton.getText().toString());
    }

    @Test
    public void aPartnerSetupLinkWritesTheConnectionPreferences() {
        // An unknown partner's link changes nothing.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("lorlara://elsewhere/setup?OBS_URL=obs.example.net")));
        // A link whose host is "elsewhere" writes nothing.
        assertFalse(prefs.contains("OBS_URL"));
        // This is destroyed by hand because the next start() overwrites controller, and close()
        // only destroys the last one.
        controller.destroy();

        // %2B and %3D in the query decode to + and =, giving "a+b=c". OBS_HTTPS arrives as the
        // text "true" and is stored as a boolean.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("lorlara://irltoolkit/setup?OBS_URL=obs.example.net&OBS_PORT=4455"
                + "&OBS_PASSWORD=a%2Bb%3Dc&OBS_HTTPS=true&SOURCE_URL=https://stats.example.net/x&TWITCH_OAUTH=other")));
        assertEquals("obs.example.net", prefs.getString("OBS_URL", null));
        assertEquals("4455", prefs.getString("OBS_PORT", null));
        assertEquals("a+b=c", prefs.getString("OBS_PASSWORD", null));
        assertTrue(prefs.getBoolean("OBS_HTTPS", false));
        assertEquals("https://stats.example.net/x", prefs.getString("SOURCE_URL", null));
        // SOURCE_TYPE does not appear in the link, so it comes from the link's host.
        assertEquals("IRLToolkit", prefs.getString("SOURCE_TYPE", null));
        // TWITCH_OAUTH is in the link but is not written, so only some keys are accepted from a
        // setup link.
        assertFalse(prefs.contains("TWITCH_OAUTH"));
    }
}
