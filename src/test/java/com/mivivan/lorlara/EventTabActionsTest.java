/*
 * Robolectric tests for the event list page of MainActivity, run against the MelnoLor and Twitch
 * servers that StandIn starts. They cover replaying an alert, re-sending a tier redeem, skipping
 * and resuming alert overlays, snoozing an ad, and receiving an event only once after a second
 * realtime sign-in. start brings up StandIn and a fresh DatabaseHelper before each test. Each test
 * then writes the preferences a sign-in screen would store, opens the main screen, and polls with
 * waitFor, because network replies arrive off the test thread. close destroys only the controllers
 * a test built, then StandIn.
 */
package com.mivivan.lorlara;

import static com.mivivan.lorlara.BackgroundServiceKickTest.waitFor;
import static com.mivivan.lorlara.MainTabsTest.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceManager;

import app.chat.ui.EventListFragment;
import app.database.DatabaseHelper;

import com.google.gson.JsonObject;
import com.mivivan.lorlara.data.Event;
import com.mivivan.lorlara.data.Tab;
import com.mivivan.lorlara.data.TierReward;
import com.mivivan.lorlara.melnolor.MelnoLorService;

import events.LogEvent;

import io.socket.client.Socket;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandIn;
import standin.melnolor.MelnoLorStandIn;
import standin.twitch.TwitchStandIn;

/** The event-list tab's actions against the MelnoLor and Twitch stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class EventTabActionsTest {
    private final LorlaRaApplication app = (LorlaRaApplication) RuntimeEnvironment.getApplication();
    /**
     * The app's default preferences, which its screens and services read, so values written here
     * act as a real sign-in.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private StandIn standIn;
    private MelnoLorStandIn melnoLor;
    private DatabaseHelper database;
    private ActivityController<MainActivity> controller;
    private ServiceController<BackgroundService> service;
    private ServiceController<MelnoLorService> realtime;

    @Before
    public void start() throws Exception {
        standIn = StandIn.start();
        melnoLor = standIn.melnolor();
        DatabaseHelper.instance = null;
        // Built after the static instance is cleared, so tests insert rows into the same helper
        // the app will use.
        database = DatabaseHelper.getInstance(app);
    }

    @After
    public void close() {
        // Each controller stays null unless the test built it, so these guards let every test
        // share one teardown.
        if (controller != null) {
            controller.destroy();
        }
        if (service != null) {
            service.destroy();
        }
        if (realtime != null) {
            realtime.destroy();
        }
        standIn.close();
    }

    /** The keys the MelnoLor connection screen stores for the streamer's token. */
    private void connectMelnoLor() {
        // commit writes synchronously, so the keys are already stored when the activity built next
        // reads them.
        prefs.edit().putString("SE_TOKEN", melnoLor.token()).putString("SE_CHANNEL_ID", melnoLor.channel("streamer").id)
                .putString("SE_CHANNEL_NAME", "Streamer").putBoolean("SE_VALID", true).commit();
    }

    /** The main screen; its first page is the event list. */
    private EventListFragment openEventList() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The pager's first page is the event list; idling beforehand lets startup finish
        // attaching it.
        return (EventListFragment) controller.get().pagerAdapter.getFragmentAt(0);
    }

    /** The event list's row showing that text, or null. */
    private static View row(EventListFragment events, String text) {
        // Only rows the RecyclerView currently has as child views are scanned, so null can mean
        // the row is not bound yet. Callers therefore poll this through waitFor.
        for (int i = 0; i < events.recyclerView.getChildCount(); i++) {
            if (hasText(events.recyclerView.getChildAt(i), text)) {
                return events.recyclerView.getChildAt(i);
            }
        }
        return null;
    }

    private boolean snackbarSays(String text) {
        // Searches the whole window's view tree, so any on-screen text counts, not just one
        // message view.
        return hasText(controller.get().getWindow().getDecorView(), text);
    }

    @Test
    public void anAlertIsReplayedAndATierRedeemResentFromTheActionIcons() throws Exception {
        connectMelnoLor();
        // The tip is kept because its _id is what the replay at MelnoLor must carry.
        JsonObject tip = melnoLor.tip("bob", 5, "great stream");
        // A tier 2 reward alice was granted earlier, and the tier's sound.
        Event redeem = new Event();
        redeem.setSource(Event.STREAM_BUDDY);
        redeem.setEventType(Event.TIER_REDEEM);
        redeem.setEventId("redeem-1");
        redeem.setTimeStamp(new Date());
        redeem.setUsername("alice");
        redeem.setQuantity(TierReward.TIER_2);
        // Inserted straight into the database, so the list shows the redeem without any server
        // sending it.
        database.insertEvent(redeem);
        File sound = new File(app.getCacheDir(), "tier2.mp3");
        sound.createNewFile();
        // Registers the empty file with ShadowMediaPlayer as a 2000 ms clip with no preparation
        // delay, so it can be set as a data source and start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Tier 2 sound path and volume, read when that tier's redeem is re-sent.
        prefs.edit().putString("TIER_REWARDS_T2_AUDIO_FILE", sound.getPath()).putInt("TIER_REWARDS_T2_AUDIO_VOLUME", 90).commit();
        // The service the main screen starts holds the app's sound player.
        service = Robolectric.buildService(BackgroundService.class).create();
        EventListFragment events = openEventList();
        waitFor("both events in the list", () -> row(events, "great stream") != null && row(events, "alice") != null);

        row(events, "great stream").findViewById(R.id.event_action_icon).performClick();
        // The tip row's icon asks MelnoLor to replay that tip; the channel records replays by id.
        waitFor("the replay at MelnoLor", () -> melnoLor.channel("streamer").replays.contains(tip.get("_id").getAsString()));

        View icon = row(events, "alice").findViewById(R.id.event_action_icon);
        assertTrue(icon.isShown());
        icon.performClick();
        // The redeem row's icon plays the tier 2 sound locally. STARTED with the file's path as
        // data source shows the stored path was used and playback began.
        ShadowMediaPlayer media = shadowOf(app.audioPlayer.mediaPlayer);
        assertEquals(DataSource.toDataSource(sound.getPath()), media.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
    }

    @Test
    public void theFabsSkipAndResumeTheAlertOverlays() throws Exception {
        connectMelnoLor();
        EventListFragment events = openEventList();
        // Both buttons are checked to be on screen only once MelnoLor is connected.
        assertTrue(events.primaryFab.isShown() && events.secondaryFab.isShown());

        events.secondaryFab.performClick();
        waitFor("the skip toast", () -> snackbarSays("Skipped alerts on MelnoLor"));
        events.primaryFab.performClick();
        waitFor("the resume toast", () -> snackbarSays("Resumed alerts on MelnoLor"));
        // The list order follows the click order: the secondary button (skip) sent "reload" and
        // the primary button (resume) sent "play".
        assertEquals(Arrays.asList("reload", "play"), melnoLor.channel("streamer").overlayActions);
    }

    @Test
    public void theSkipAdsFabSnoozesTheNextAd() throws Exception {
        TwitchStandIn twitch = standIn.twitch();
        String channelId = twitch.user("streamer").id;
        // Signed in to Twitch (an install past its first start), live, with "show the snooze ad button" on the tab.
        prefs.edit().putBoolean("INITIAL_V2_3_000", false).putString("TWITCH_OAUTH", twitch.token("streamer"))
                .putString("TWITCH_LOGIN", "streamer").putString("TWITCH_DISPLAY_NAME", "Streamer")
                .putString("TWITCH_CHANNEL_ID", channelId).putString("TWITCH_ACTIVE_CHANNEL_ID", channelId).commit();
        // The database's first browser source is cast to Tab; the change is saved back so the
        // event list reads it when it opens.
        Tab tab = (Tab) database.getBrowserSources().get(0);
        tab.setReconnect(true);
        database.updateBrowserSource(tab);
        // Puts the channel live with 12 viewers, so the main screen has a live stream to offer the
        // snooze button for.
        twitch.goLive(12);
        EventListFragment events = openEventList();
        assertTrue(events.skipAdsFab.isShown());

        events.skipAdsFab.performClick();
        waitFor("the snooze toast", () -> snackbarSays("Ad snoozed. Snoozes left: 2"));
        // The snoozes left in the message and the channel's count on the server agree at 2 after
        // one click.
        assertEquals(2, twitch.channel("streamer").snoozes);
    }

    @Test
    public void anAlertShowsOnceAfterASecondSignIn() throws Exception {
        connectMelnoLor();
        EventListFragment events = openEventList();
        // Created after the list is open, so the list is already in place to receive what the
        // service delivers.
        realtime = Robolectric.buildService(MelnoLorService.class).create();
        waitFor("the realtime authentication", () -> melnoLor.authenticated() == 1);
        // Kept so the wait below can tell when the service has replaced its socket.
        Socket first = realtime.get().socket;

        // The connection screen signs in again while the service runs.
        EventBus.getDefault().post(new LogEvent("MELNOLOR", "LOGGED_IN", ""));
        // Done only when a socket other than the first one is connected.
        waitFor("the new socket", () -> realtime.get().socket != first && realtime.get().socket.connected());
        long settled = System.currentTimeMillis() + 500;
        waitFor("the sockets to settle", () -> System.currentTimeMillis() > settled);
        // After a fixed 500 ms for late messages from either socket, the server's authentication
        // count must still read 1.
        assertEquals(1, melnoLor.authenticated());

        melnoLor.follow("bob");
        // The follow is sent for "bob" but the row is looked up as "Bob", the form the list shows.
        waitFor("the follow in the list", () -> row(events, "Bob") != null);
        long delivered = System.currentTimeMillis() + 500;
        // A second fixed window gives a duplicate from the old socket time to arrive before
        // counting.
        waitFor("any second delivery", () -> System.currentTimeMillis() > delivered);
        // Counts follow events in the fragment's own list; exactly one shows the follow was added
        // once, not once per socket.
        assertEquals(1, events.events.stream().filter(e -> "follow".equals(e.getEventType())).count());
    }
}
