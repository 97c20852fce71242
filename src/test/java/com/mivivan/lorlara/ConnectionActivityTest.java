/*
 * Tests the Twitch and Kick cards of ConnectionActivity against TwitchStandIn and KickStandIn.
 * Before each test, the Twitch keys of a logged-in "streamer" are committed and the test
 * subscribes to LogEvents on EventBus. Every screen opened is kept so @After can destroy it, and
 * the service is destroyed only in tests that started it. The channel tests start
 * BackgroundService in the own channel, pick another channel through the card's dialog, and judge
 * the result by the stored channel keys and the per-channel chatters count that TwitchStandIn
 * reports.
 */
package com.mivivan.lorlara;

import static com.mivivan.lorlara.BackgroundServiceTwitchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import events.LogEvent;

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
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;
import standin.kick.KickStandIn;
import standin.twitch.TwitchStandIn;

/** The Twitch and Kick cards of the connections screen: logout, another channel, back to the own channel. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionActivityTest {
    private StandIn standIn;
    private TwitchStandIn twitch;
    private SharedPreferences prefs;
    private ServiceController<BackgroundService> service;
    /**
     * Every screen built by openScreen, so stop can destroy them all, including the several a test
     * may open.
     */
    private final List<ActivityController<ConnectionActivity>> screens = new CopyOnWriteArrayList<>();
    /**
     * LogEvents may be posted from the service's or a screen's background work, so the list has to
     * accept adds from other threads while the test thread reads it.
     */
    private final List<LogEvent> posted = new CopyOnWriteArrayList<>();

    @Before
    public void logIn() throws Exception {
        standIn = StandIn.start();
        twitch = standIn.twitch();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The keys LoginTwitchActivity stores for the streamer.
        prefs.edit().putString("TWITCH_OAUTH", twitch.token("streamer")).putString("TWITCH_LOGIN", "streamer")
                .putString("TWITCH_CHANNEL_ID", twitch.user("streamer").id).putString("TWITCH_DISPLAY_NAME", "Streamer")
                .putString("TWITCH_PROFILE_IMAGE_URL", twitch.user("streamer").profileImageUrl()).commit();
        // Subscribed after the keys are committed and before any screen exists, so every LogEvent
        // a screen or the service posts is recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        // Screens are destroyed before the service they talk to, and the StandIn is closed last.
        screens.forEach(ActivityController::destroy);
        if (service != null) {
            service.destroy();
        }
        standIn.close();
    }

    @Subscribe
    public void record(LogEvent event) {
        posted.add(event);
    }

    /**
     * Builds the screen through setup, which runs create, start and resume, and records its
     * controller for cleanup.
     */
    private ConnectionActivity openScreen() {
        ActivityController<ConnectionActivity> screen = Robolectric.buildActivity(ConnectionActivity.class).setup();
        screens.add(screen);
        return screen.get();
    }

    private void startServiceInOwnChannel() throws InterruptedException {
        service = Robolectric.buildService(BackgroundService.class).create();
        // A chatter in the streamer's channel shows the service has joined its chat, so later
        // switches start from a joined state.
        waitFor("the chat join", () -> twitch.chatters("streamer") > 0);
    }

    /** Types the login into the "channels" dialog of the Twitch card, sets its switch and confirms. */
    private ConnectionActivity chooseChannel(String login, boolean multi) {
        ConnectionActivity screen = openScreen();
        screen.findViewById(R.id.twitchConnectionChannels).performClick();
        // The latest dialog is the channels dialog that the click just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.displayId)).setText(login);
        ((CompoundButton) dialog.findViewById(R.id.mainUrl)).setChecked(multi);
        // Confirming starts the channel lookup. The returned screen finishes only after it
        // succeeds, which callers wait for.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return screen;
    }

    /** F36. */
    @Test
    public void twitchLogoutRemovesTheLoginAndTellsTheApp() {
        ConnectionActivity screen = openScreen();
        assertEquals(View.VISIBLE, screen.twitchCard.getVisibility());

        screen.findViewById(R.id.twitchConnectionLogout).performClick();

        // Only these four keys are asserted removed. TWITCH_LOGIN is not checked either way.
        for (String key : new String[] {"TWITCH_OAUTH", "TWITCH_CHANNEL_ID", "TWITCH_DISPLAY_NAME", "TWITCH_PROFILE_IMAGE_URL"}) {
            assertFalse(key, prefs.contains(key));
        }
        // The logout must tell the rest of the app through a TWITCH LogEvent of type LOGGED_OUT.
        assertTrue(posted.stream().anyMatch(event -> event.source.equals("TWITCH") && event.type.equals("LOGGED_OUT")));
        assertEquals(View.GONE, screen.twitchCard.getVisibility());
        // With the card gone, the add-Twitch layout takes its place.
        assertEquals(View.VISIBLE, screen.twitchLayout.getVisibility());
    }

    /** F37 (one other channel) and F38 (the card's refresh goes back to the own channel). */
    @Test
    public void anotherChannelBecomesTheActiveOneAndRefreshReturnsToTheOwn() throws Exception {
        // The service must be running, because the switch is judged by where TwitchStandIn sees
        // chatters.
        startServiceInOwnChannel();
        ConnectionActivity screen = chooseChannel("bob", false);
        waitFor("the chat join in bob's channel", () -> screen.isFinishing() && twitch.chatters("bob") > 0);
        assertEquals("bob", prefs.getString("TWITCH_ACTIVE_CHANNEL", ""));
        assertEquals(twitch.user("bob").id, prefs.getString("TWITCH_ACTIVE_CHANNEL_ID", ""));
        // The default is null here, so a missing key would fail the check: single-channel mode has
        // to store an empty alt channel rather than remove the key.
        assertEquals("", prefs.getString("TWITCH_ALT_CHANNEL", null));

        ConnectionActivity again = openScreen();
        // The summary is the chatting_in_channels text with its "{0}" placeholder replaced by the
        // active channel, for example "bob".
        assertEquals(again.getString(R.string.chatting_in_channels).replace("{0}", "bob"),
                ((TextView) again.findViewById(R.id.twitchConnectionStreams)).getText().toString());
        again.findViewById(R.id.twitchConnectionRefresh).performClick();
        // The refresh finishes the screen and writes the own channel back within the click, so
        // these checks need no wait. Only the chat rejoin below is waited for.
        assertTrue(again.isFinishing());
        assertEquals("streamer", prefs.getString("TWITCH_ACTIVE_CHANNEL", ""));
        assertEquals(twitch.user("streamer").id, prefs.getString("TWITCH_ACTIVE_CHANNEL_ID", ""));
        // Both must hold at once: the service is back in the streamer's chat and no longer in
        // bob's.
        waitFor("the chat back in the own channel", () -> twitch.chatters("streamer") > 0 && twitch.chatters("bob") == 0);
    }

    /** F37 with the "multi" switch: chat in the own channel and the other one at once. */
    @Test
    public void theMultiSwitchKeepsTheOwnChannelAndJoinsTheOther() throws Exception {
        startServiceInOwnChannel();
        ConnectionActivity screen = chooseChannel("alice", true);
        waitFor("the chat join in alice's channel", () -> screen.isFinishing() && twitch.chatters("alice") > 0);
        // With multi on, the active channel stays the streamer's and the other channel goes into
        // the ALT keys.
        assertEquals("streamer", prefs.getString("TWITCH_ACTIVE_CHANNEL", ""));
        assertEquals("alice", prefs.getString("TWITCH_ALT_CHANNEL", ""));
        assertEquals(twitch.user("alice").id, prefs.getString("TWITCH_ALT_CHANNEL_ID", ""));
        // The own channel must have chatters again after the switch, showing that both chats are
        // joined together.
        waitFor("the own channel joined again", () -> twitch.chatters("streamer") > 0);
    }

    /** F37's mistake: a login Twitch does not know is refused with a notice and the screen stays. */
    @Test
    public void anUnknownChannelIsRefused() throws Exception {
        // No service is started here. Only the screen's lookup of the unknown login runs.
        ConnectionActivity screen = chooseChannel("nosuchchannel", false);
        String notice = screen.getString(R.string.twitch_auth_error);
        // Both signs are needed: a LOG event whose payload mentions the channel info lookup, and
        // the twitch_auth_error text shown somewhere under the screen's content view.
        waitFor("the notice", () -> posted.stream().anyMatch(event -> event.type.equals("LOG")
                && event.payload.contains("Twitch channel info")) && textShown(screen.findViewById(android.R.id.content), notice));
        // A refused login leaves the screen open for another try.
        assertFalse(screen.isFinishing());
    }

    /**
     * Searches the view tree depth first for a TextView, Buttons and EditTexts included, whose
     * whole text equals the given text; a partial match does not count. Views that are neither a
     * TextView nor a ViewGroup give false.
     */
    private static boolean textShown(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (textShown(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** F39: the Kick card's logout clears the Kick keys. */
    @Test
    public void kickLogoutClearsTheKickKeys() {
        // The keys written below come from KickStandIn's channel for "streamer", as a connected
        // Kick account would hold them.
        KickStandIn.Channel channel = standIn.kick().channel("streamer");
        prefs.edit().putString("KICK_USERID", channel.userId).putString("KICK_USERNAME", channel.username)
                .putString("KICK_SLUG", channel.slug).putString("KICK_CHATROOM_ID", channel.chatroomId)
                .putString("KICK_CHANNEL_ID", channel.id).commit();
        ConnectionActivity screen = openScreen();
        assertEquals(View.VISIBLE, screen.kickCard.getVisibility());

        screen.findViewById(R.id.kickConnectionLogout).performClick();

        // KICK_PROFILE_IMAGE_URL was never written, so this also checks that the logout leaves it
        // absent.
        for (String key : new String[] {"KICK_USERID", "KICK_USERNAME", "KICK_SLUG", "KICK_CHATROOM_ID", "KICK_CHANNEL_ID", "KICK_PROFILE_IMAGE_URL"}) {
            assertNull(key, prefs.getString(key, null));
        }
        // The Kick logout announces itself as a KICK LogEvent of type CONNECTION_RESET.
        assertTrue(posted.stream().anyMatch(event -> event.source.equals("KICK") && event.type.equals("CONNECTION_RESET")));
        // After the logout the add-Kick layout is shown. The card's own visibility is not
        // asserted.
        assertEquals(View.VISIBLE, screen.kickLayout.getVisibility());
    }
}
