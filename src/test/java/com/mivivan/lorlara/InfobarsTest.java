/*
 * Robolectric tests for the premium info bars on MainActivity and their editor,
 * SettingsInfobarActivity. start launches the main screen and then marks the user as paying.
 * openTheEditor reaches the editor through the drawer, SettingsActivity and its INFOBAR
 * preference. add picks widgets from the editor's dialogs, and closeTheEditor finishes the editor
 * and resumes the main screen. labels reads what a bar shows. The second test feeds the bars from
 * the Twitch and OBS servers, with network updates checked through waitFor.
 */
package com.mivivan.lorlara;

import static com.mivivan.lorlara.BackgroundServiceKickTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import obsstandin.ObsStandIn;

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
import standin.twitch.TwitchStandIn;

/** The info bars and their editor, premium only: a paying user's state after the start. */
@RunWith(RobolectricTestRunner.class)
public class InfobarsTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ServiceController<BackgroundService> service;
    private ServiceController<OBSService> obsService;
    private ObsStandIn obs;

    @Before
    public void freshDatabase() {
        // Clears the shared helper so each test starts on a new database.
        DatabaseHelper.instance = null;
    }

    @After
    public void close() throws Exception {
        // Every test calls start, so controller is always set here; obsService and obs are set
        // together only in the OBS test.
        controller.destroy();
        if (obsService != null) {
            obsService.destroy();
            obs.stop();
        }
        if (service != null) {
            service.destroy();
        }
    }

    /** The launcher's start, then the premium state of a paying user (the start resets it). */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        main = controller.get();
        prefs.edit().putBoolean("PREMIUM_SUBSCRIPTION", true).commit();
    }

    /** Drawer, Settings, its info bar entry: the editor, left open. */
    private ActivityController<SettingsInfobarActivity> openTheEditor() {
        // Paused here and resumed in closeTheEditor, as when the editor covers the main screen and
        // is then closed.
        controller.pause();
        // Clears earlier intents so the next started activity is the one the Settings menu item
        // sends.
        shadowOf(main).clearNextStartedActivities();
        ((NavigationView) main.findViewById(R.id.main_menu)).getMenu().performIdentifierAction(R.id.menu_settings, 0);
        // The settings screen is built from the exact intent the drawer sent, then idled so its
        // preference fragment is attached.
        SettingsActivity hub = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        Preference infobar = ((PreferenceFragmentCompat) hub.getSupportFragmentManager().findFragmentById(R.id.frameContent)).findPreference("INFOBAR");
        assertNotEquals(R.layout.settings_text_premium, infobar.U);
        infobar.performClick();
        // Clicking the info bar preference queues the editor's intent on the settings screen.
        Intent editor = shadowOf(hub).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsInfobarActivity.class, editor).setup();
    }

    /**
     * Each choice opens the bar's add dialog and clicks that position in its list, so the same
     * choice always means the same dialog row. The idle at the end lets the editor's lists catch
     * up with all the additions.
     */
    private static void add(ActivityController<SettingsInfobarActivity> editor, int bar, int... choices) {
        for (int choice : choices) {
            editor.get().findViewById(bar).performClick();
            ((ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).performItemClick(null, choice, choice);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The editor's close button, and back on the main screen. */
    private void closeTheEditor(ActivityController<SettingsInfobarActivity> editor) {
        editor.get().findViewById(R.id.actionbar_close_button).performClick();
        // Runs the editor's full lifecycle down to destroy before the main screen is resumed.
        editor.pause().stop().destroy();
        controller.resume();
        ShadowLooper.idleMainLooper();
    }

    private List<String> labels(int bar) {
        List<String> labels = new ArrayList<>();
        // The bar's first child holds the widget views. While it is not visible the loop never
        // runs, so a hidden bar reads as an empty list.
        ViewGroup list = (ViewGroup) ((ViewGroup) main.findViewById(bar)).getChildAt(0);
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.infobar_label)).getText().toString());
        }
        return labels;
    }

    @Test
    public void widgetsAddedAndRemovedInTheEditorAreSavedAndShownInTheBars() {
        start();
        ActivityController<SettingsInfobarActivity> editor = openTheEditor();
        // Twitch viewers and OBS scene on top, chat stats below; then Twitch viewers is deleted.
        add(editor, R.id.infobar_set_add_widget_top, 0, 8);
        // The assertions below show which dialog rows these are: 0 is Twitch viewers, 8 is the OBS
        // scene, 10 is chat stats and, in the next test, 3 is uptime.
        add(editor, R.id.infobar_set_add_widget_bottom, 10);
        RecyclerView top = editor.get().findViewById(R.id.infobar_widgets_recyclerview_top);
        // Deletes the top list's first item, the viewers widget added first, leaving only the OBS
        // scene.
        top.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.infobar_delete_button).performClick();
        closeTheEditor(editor);

        // The saved JSON holds just the remaining widget; "-" is its value with no OBS connected.
        assertEquals("[{\"type\":\"OBS_ACTIVE_SCENE\",\"width\":0,\"value\":\"-\"}]", prefs.getString("INFOBAR_WIDGETS_TOP", null));
        assertEquals(List.of("-"), labels(R.id.topInfobar));
        // Chat stats show zero counts with no chat lines yet.
        assertEquals(List.of("0/min (0 total)"), labels(R.id.bottomInfobar));
    }

    @Test
    public void theBarsShowTheStreamsViewersUptimeChatStatsAndObsScene() throws Exception {
        try (StandIn standIn = StandIn.start()) {
            TwitchStandIn twitch = standIn.twitch();
            // An install signed in to Twitch.
            prefs.edit().putBoolean("INITIAL_V2_3_000", false).putString("TWITCH_OAUTH", twitch.token("streamer")).putString("TWITCH_LOGIN", "streamer")
                    .putString("TWITCH_CHANNEL_ID", twitch.user("streamer").id).commit();
            twitch.goLive(42);
            // The service is created before the main screen, so the Twitch data is being fetched
            // when the bars appear.
            service = Robolectric.buildService(BackgroundService.class).create();
            start();
            ActivityController<SettingsInfobarActivity> editor = openTheEditor();
            add(editor, R.id.infobar_set_add_widget_top, 0, 3, 10, 8);
            closeTheEditor(editor);
            // 42 matches goLive(42), and the uptime reads 00:00 because the stream has only just
            // started.
            waitFor("the stream's viewers and uptime", () -> labels(R.id.topInfobar).equals(List.of("42", "00:00", "0/min (0 total)", "-")));

            // Waits until the app has joined chat, so none of the four lines below is sent before
            // it listens.
            waitFor("the chat join", () -> twitch.chatters("streamer") > 0);
            for (String line : new String[] {"hi", "hello", "o/", "gg"}) {
                twitch.sendChat("bob", line);
            }
            // The third widget is chat stats; four lines give "4/min (4 total)".
            waitFor("the chat stats", () -> labels(R.id.topInfobar).get(2).equals("4/min (4 total)"));

            // OBS connects after the bar was shown, and then switches scenes.
            obs = ObsStandIn.fromFile("stubs/obsstandin/standin.json");
            // The port obs.start returns is stored as OBS_PORT, so the app connects to that
            // server; OBS_VALID marks the settings as already checked.
            prefs.edit().putString("OBS_URL", "127.0.0.1").putString("OBS_PORT", String.valueOf(obs.start(0))).putString("OBS_PASSWORD", "secret")
                    .putString("OBS_VERSION", "5.*").putBoolean("OBS_HTTPS", false).putBoolean("OBS_VALID", true).commit();
            obsService = Robolectric.buildService(OBSService.class).create();
            // "Main" is the scene the server reports at connect; the fourth widget shows it.
            waitFor("the scene", () -> labels(R.id.topInfobar).get(3).equals("Main"));
            obs.setScene("Be right back");
            // A scene change on the server must reach the bar without reopening anything.
            waitFor("the new scene", () -> labels(R.id.topInfobar).get(3).equals("Be right back"));
        }
    }
}
