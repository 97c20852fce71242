package com.mivivan.lorlara;

import static com.mivivan.lorlara.BackgroundServiceKickTest.waitFor;
import static com.mivivan.lorlara.MainTabsTest.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ui.MediaPlayerFragment;
import app.database.DatabaseHelper;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.mivivan.lorlara.data.Tab;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerImpl;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIn;
import standin.melnolor.MelnoLorStandIn;

/** The media-player tab: the MelnoLor song-request queue in the YouTube player. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private StandIn standIn;
    private MelnoLorStandIn melnoLor;
    private ActivityController<MainActivity> controller;
    private JsonObject first, second, third;

    @Before
    public void start() throws Exception {
        standIn = StandIn.start();
        melnoLor = standIn.melnolor();
        DatabaseHelper.instance = null;
        // Connected to MelnoLor, and a media tab (type 5) with the channel's JWT, no auto-resume, no start delay.
        prefs.edit().putString("SE_TOKEN", melnoLor.token()).putString("SE_CHANNEL_ID", melnoLor.channel("streamer").id)
                .putString("SE_CHANNEL_NAME", "Streamer").putBoolean("SE_VALID", true).commit();
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .addBrowserSource(new Tab("Songs", "", Tab.MEDIA_CONTROL, false, true, 0, melnoLor.token(), "", "0", "", ""));
        // Song One plays at the server; Two (a tip) and Three wait in its queue.
        first = melnoLor.songRequest("bob", "Song One", "vidOne", 0);
        second = melnoLor.songRequest("alice", "Song Two", "vidTwo", 5);
        third = melnoLor.songRequest("bob", "Song Three", "vidThree", 0);
    }

    @After
    public void close() {
        if (controller != null) {
            controller.destroy();
        }
        standIn.close();
    }

    /** The main screen's media page (after the event list), once it plays the first queued song. */
    private MediaPlayerFragment openMediaTab() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MediaPlayerFragment media = (MediaPlayerFragment) controller.get().pagerAdapter.getFragmentAt(1);
        waitFor("Song Two in the player", () -> media.player != null && "vidTwo".equals(player(media).videoId));
        return media;
    }

    private static YouTubePlayerImpl player(MediaPlayerFragment media) {
        return (YouTubePlayerImpl) media.player;
    }

    private String playingAtServer() {
        JsonObject playing = melnoLor.channel("streamer").playing;
        return playing == null ? null : playing.get("_id").getAsString();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void theQueueLoadsAndPlaysAndTheServerIsToldToSkip() throws Exception {
        MediaPlayerFragment media = openMediaTab();

        assertEquals(PlayerState.PLAYING, player(media).state);
        assertEquals("Song Two", media.titleView.getText().toString());
        assertEquals("Playing", media.statusView.getText().toString());
        assertTrue(media.tipIcon.isShown());
        assertTrue(hasText(media.requestQueue.getView(), "Song Three"));
        waitFor("the skip at MelnoLor", () -> second.get("_id").getAsString().equals(playingAtServer()));
        assertEquals(first.get("_id"), melnoLor.channel("streamer").history.get(0).get("_id"));
    }

    @Test
    public void playPauseSkipAndVolume() throws Exception {
        MediaPlayerFragment media = openMediaTab();

        media.fabPlayback.performClick();
        assertEquals(PlayerState.PAUSED, player(media).state);
        assertEquals("Paused", media.statusView.getText().toString());
        media.fabPlayback.performClick();
        assertEquals(PlayerState.PLAYING, player(media).state);

        media.fabSkip.performClick();
        assertEquals("vidThree", player(media).videoId);
        assertEquals("Song Three", media.titleView.getText().toString());
        waitFor("the second skip at MelnoLor", () -> third.get("_id").getAsString().equals(playingAtServer()));

        // Dragging the volume slider to its start mutes the player.
        touch(media.volumeSlider, MotionEvent.ACTION_DOWN, 0, 0);
        touch(media.volumeSlider, MotionEvent.ACTION_UP, 0, 0);
        assertEquals(0, player(media).volume);
    }

    @Test
    public void aSongFromTheReplaysTabIsQueuedAgain() throws Exception {
        MediaPlayerFragment media = openMediaTab();
        waitFor("the skip at MelnoLor", () -> second.get("_id").getAsString().equals(playingAtServer()));

        // The "Replays" tab, pulled down to refresh: the playing song and the history.
        TabLayout tabs = media.getView().findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        View replays = media.replayQueue.getView().findViewById(R.id.swipe_refresh);
        RecyclerView list = media.replayQueue.getView().findViewById(R.id.recyclerView);
        // The history load the tab made when it opened is over before the pull starts the next one.
        waitFor("the first history load", () -> melnoLor.channel("streamer").historyReads.get() > 0 && list.getChildCount() >= 1);
        int reads = melnoLor.channel("streamer").historyReads.get();
        touch(replays, MotionEvent.ACTION_DOWN, 10, 0);
        touch(replays, MotionEvent.ACTION_MOVE, 10, 2000);
        touch(replays, MotionEvent.ACTION_UP, 10, 2000);
        // The list has room for both rows.
        waitFor("Song One in the replays", () -> list.getChildCount() == 2 && hasText(list.getChildAt(1), "Song One")
                && list.getChildAt(1).getBottom() <= list.getHeight()
                && melnoLor.channel("streamer").historyReads.get() > reads && media.replayQueue.items.size() == 2);

        list.getChildAt(1).findViewById(R.id.replay_button).performClick();
        tabs.getTabAt(0).select();
        ShadowLooper.idleMainLooper();
        assertTrue(hasText(media.requestQueue.getView(), "Song One"));
        media.fabSkip.performClick();
        media.fabSkip.performClick();
        assertEquals("vidOne", player(media).videoId);
    }

    @Test
    public void aPauseInThePlayerResumesByItselfAndLeavesNoThreadBehind() throws Exception {
        DatabaseHelper database = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        for (Object row : database.getBrowserSources()) {
            if (((Tab) row).getType() == Tab.MEDIA_CONTROL) {
                ((Tab) row).setParam2("1");
                database.updateBrowserSource((Tab) row);
            }
        }
        MediaPlayerFragment media = openMediaTab();
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());

        player(media).pause();
        waitFor("the player playing again", () -> player(media).state == PlayerState.PLAYING);
        waitFor("the resume's thread ending", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> !before.contains(thread) && thread.getName().startsWith("pool-")));
    }

    @Test
    public void aWrongJwtTokenInTheTabAsksForANewOne() throws Exception {
        DatabaseHelper database = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        for (Object row : database.getBrowserSources()) {
            if (((Tab) row).getType() == Tab.MEDIA_CONTROL) {
                ((Tab) row).setParam1(melnoLor.token() + "x");
                database.updateBrowserSource((Tab) row);
            }
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MediaPlayerFragment media = (MediaPlayerFragment) controller.get().pagerAdapter.getFragmentAt(1);

        waitFor("the message", () -> hasText(controller.get().getWindow().getDecorView(), "Please update the JWT token in Tabs > Edit media tab > JWT token."));
        assertEquals(first.get("_id").getAsString(), playingAtServer());
    }
}
