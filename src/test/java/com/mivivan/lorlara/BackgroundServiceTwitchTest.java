/*
 * Runs BackgroundService against TwitchStandIn, with a token and channel for the streamer in the
 * preferences. It checks chat and emotes, sending and moderation from MainActivity, EventSub polls
 * and hype trains in EventFragment's panels, raid handling, AutoMod approval, and a refused token.
 * Each test builds only the screens it needs before startService, so those screens are listening
 * when the first lines arrive. waitFor keeps the main looper and its clock moving until
 * TwitchStandIn or the views show the expected state.
 */
package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import app.adapters.ChatMessageViewHolder;
import app.chat.ui.ChatMessage;
import app.chat.ui.EventFragment;
import app.chat.ui.EventListFragment;
import app.database.DatabaseHelper;

import com.mivivan.lorlara.data.Emote;


import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import standin.StandIn;
import standin.twitch.TwitchStandIn;

/** BackgroundService's Twitch connections against the Twitch stand-in (stubs/standin), as the app runs them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTwitchTest {
    private StandIn standIn;
    private TwitchStandIn twitch;
    private SharedPreferences preferences;
    private ServiceController<BackgroundService> controller;
    private ActivityController<MainActivity> main;

    @Before
    public void startTheStandIn() throws Exception {
        DatabaseHelper.instance = null; // a fresh database for this test's application
        standIn = StandIn.start();
        twitch = standIn.twitch();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The token comes from TwitchStandIn and the channel id from its user, so the service
        // connects as that user.
        preferences.edit().putString("TWITCH_OAUTH", twitch.token("streamer")).putString("TWITCH_LOGIN", "streamer")
                .putString("TWITCH_CHANNEL_ID", twitch.user("streamer").id).putBoolean("INITIAL_V2_3_000", false).commit();
    }

    @After
    public void stop() {
        // Not every test starts the service or the main screen, hence the null checks.
        if (controller != null) {
            controller.destroy();
        }
        if (main != null) {
            main.destroy();
        }
        standIn.close();
    }

    private BackgroundService startService() {
        controller = Robolectric.buildService(BackgroundService.class).create();
        return controller.get();
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (the sockets deliver on the main thread). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < until);
            BackgroundServiceKickTest.resumeMainThreadEvents();
            // Unlike BackgroundServiceKickTest.waitFor, this moves the looper's clock 20 ms ahead
            // each round, so tasks posted with a delay come due as real time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The launcher's main screen, started before the service so its chat list gets every line. */
    private MainActivity mainScreen() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /** Types the text into the main screen's chat input and taps its send icon. */
    static void send(MainActivity screen, String text) {
        screen.chatInput.setText(text);
        // The send icon is the third child of the input layout's first child; the isShown check
        // fails if that index picks out another view.
        View sendIcon = ((ViewGroup) screen.inputLayout.getChildAt(0)).getChildAt(2);
        assertTrue(sendIcon.isShown());
        sendIcon.performClick();
    }

    private static ChatMessage find(BackgroundService service, String chatType, String text) {
        return find(service.chatMessages, chatType, text);
    }

    private static ChatMessage find(ArrayList<ChatMessage> messages, String chatType, String text) {
        for (ChatMessage message : new ArrayList<>(messages)) {
            // A chatter's first line in the channel comes highlighted.
            String type = "twitchHighlightedChat".equals(message.chatType) ? "twitchChat" : message.chatType;
            // This is a substring match, so the search text need only be part of the line.
            if (chatType.equals(type) && message.messageText.toString().contains(text)) {
                return message;
            }
        }
        return null;
    }

    @Test
    public void aChatLineFromAnotherUserReachesTheChatListWithItsEmotes() throws Exception {
        BackgroundService service = startService();
        // The line is sent only once the channel's BetterTTV and FrankerFaceZ emote lists hold
        // catJAM and OMEGALUL, so both can be recognised in it.
        waitFor("the chat join and the channel's BetterTTV and FrankerFaceZ emotes", () -> twitch.chatters("streamer") > 0
                && service.imageLoader.channelResults.stream().anyMatch(emote -> ((Emote) emote).getId().equals("catJAM"))
                && service.imageLoader.ffzGlobal.stream().anyMatch(emote -> ((Emote) emote).getId().equals("OMEGALUL")));

        twitch.sendChat("bob", "hi Kappa catJAM OMEGALUL");
        waitFor("the line in the chat list", () -> find(service, "twitchChat", "hi Kappa catJAM") != null);

        ChatMessage message = find(service, "twitchChat", "hi Kappa catJAM");
        assertEquals("Bob", message.getUsername());
        // emotes holds the Twitch emote, Kappa with id 25.
        Emote kappa = message.emotes.get(0);
        assertEquals("25", kappa.getId());
        // Worked: in "hi Kappa catJAM OMEGALUL", Kappa covers characters 3 to 7, and the stored
        // end is 8, one past its last character.
        assertEquals(3, (int) kappa.getStartPositions().get(0));
        assertEquals(8, (int) kappa.getEndPositions().get(0));
        assertTrue(message.bttvEmotes.stream().anyMatch(emote -> emote.getId().equals("catJAM")));
        assertTrue(message.ffzEmotes.stream().anyMatch(emote -> emote.getId().equals("OMEGALUL")));
    }

    @Test
    public void aMessageAndSlashCommandsSentFromTheMainScreenReachTheServer() throws Exception {
        MainActivity screen = mainScreen();
        startService();
        // The streamer needs two chat connections, which the wait's label names as the chat join
        // and the sender; sending before the second exists would have no way out.
        waitFor("the chat join and the sender", () -> twitch.chatters("streamer") > 0 && twitch.chatConnections("streamer") == 2);

        send(screen, "hello chat");
        waitFor("the line at the server", () -> twitch.chat("streamer").stream()
                .anyMatch(line -> line.user.login.equals("streamer") && line.text.equals("hello chat")));

        // Slash commands become server actions rather than chat lines: /ban bans the user at
        // TwitchStandIn, and /slow 10 sets the channel's slow value to 10.
        send(screen, "/ban bob");
        waitFor("bob banned", () -> twitch.isBanned("streamer", "bob"));

        send(screen, "/slow 10");
        waitFor("slow mode", () -> twitch.channel("streamer").slow == 10);
        // The server's ROOMSTATE comes back over chat and is kept as the chat mode.
        waitFor("the chat mode", () -> preferences.getBoolean("CHAT_MODE_SLOW", false));
    }

    @Test
    public void aTimeoutFromTheModerationSheetReachesTheServer() throws Exception {
        MainActivity screen = mainScreen();
        startService();
        waitFor("the chat join", () -> twitch.chatters("streamer") > 0);
        twitch.sendChat("bob", "spam spam");
        waitFor("the line", () -> find(screen.chatMessages, "twitchChat", "spam spam") != null);
        // A draft in the input lets the later wait see the sheet clear it.
        screen.chatInput.setText("a draft");

        // A long press on the sender's name opens the moderation sheet; its timeout button times bob out.
        row(screen, find(screen.chatMessages, "twitchChat", "spam spam")).selectNameView().performLongClick();
        // The idle shows the sheet before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("User options");
        // The sheet's timeout entry is reached through its dialog.
        sheet.dialog.findViewById(R.id.layout_timeout).performClick();

        // Expects a ban on that user together with a value above 0 for their id in the channel's
        // bans.
        waitFor("bob timed out", () -> twitch.isBanned("streamer", "bob") && twitch.channel("streamer").bans.get(twitch.user("bob").id) > 0);
        // The sheet clears the chat input as it closes.
        waitFor("the input cleared", () -> screen.chatInput.getText().length() == 0);
    }

    private static ChatMessageViewHolder row(MainActivity screen, ChatMessage message) {
        // The message's index in screen.chatMessages is taken as its adapter position; the holder
        // is null when that row is not bound.
        return (ChatMessageViewHolder) screen.chatRecyclerView.findViewHolderForAdapterPosition(screen.chatMessages.indexOf(message));
    }

    /**
     * Hosts EventFragment alone in a bare activity; the idle runs the transaction so the panel
     * views exist when the fragment is returned.
     */
    private EventFragment eventPanels() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        page.setId(View.generateViewId());
        activity.setContentView(page);
        EventFragment fragment = new EventFragment();
        activity.getSupportFragmentManager().beginTransaction().add(page.getId(), fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void anEventSubPollReachesThePollPanelAndItsEndTheEventListOnce() throws Exception {
        EventFragment panels = eventPanels();
        startService();
        // The poll is started only after the service has subscribed to channel.poll.begin.
        waitFor("the poll subscription", () -> twitch.subscribed("channel.poll.begin"));
        // The event-list tab.
        EventListFragment eventList = new EventListFragment();
        eventList.setArguments(new Bundle());
        // The event list is added to the same container as the panels, found as their root view's
        // parent.
        panels.getParentFragmentManager().beginTransaction().add(((View) panels.getView().getParent()).getId(), eventList).commit();

        TwitchStandIn.Vote poll = twitch.startPoll("Best snack?", 60, "Chips", "Fruit");
        waitFor("the poll panel", () -> panels.pollLayout.getVisibility() == View.VISIBLE);
        assertEquals("Best snack?", panels.pollTitleText.getText().toString());
        assertEquals("Chips\nFruit", panels.pollChoiceTitles.getText().toString());
        // A hype train beside it leaves the poll's time bar to the poll.
        waitFor("the poll's time bar running", () -> panels.pollProgress.getProgress() < panels.pollProgress.getMax());
        twitch.hypeTrain("alice", "bits", 100);
        waitFor("the hype train panel", () -> panels.hypeTrainLayout.getVisibility() == View.VISIBLE);
        assertTrue(panels.pollProgress.getProgress() < panels.pollProgress.getMax());

        // Twitch ends the poll and then archives it; the next poll comes after both.
        twitch.endPoll(poll, "completed");
        // Both endings are for the same poll, and the count below shows that only one poll row
        // reaches the event list.
        twitch.endPoll(poll, "archived");
        twitch.startPoll("Next?", 60, "Yes", "No");
        // The new title shows the panel has taken both endings and then the next poll.
        waitFor("the next poll", () -> panels.pollTitleText.getText().toString().equals("Next?"));
        assertEquals(1, eventList.events.stream().filter(event -> event.getEventType().equals("poll")).count());
    }

    @Test
    public void anIncomingRaidTurnsFollowersOnlyOffAndTheTimerBackOn() throws Exception {
        // A paying user's raid settings as the Twitch chat settings store them: back on after a minute.
        preferences.edit().putBoolean("PREMIUM_SUBSCRIPTION", true).putBoolean("RAID_DISABLE_FOLLOWERS", true)
                .putString("RAID_DISABLE_FOLLOWERS_TIMER", "1").commit();
        // The channel starts with followers set to 10; the waits then expect -1 after the raid,
        // and 0 once the timer restores it.
        twitch.channel("streamer").followers = 10;
        startService();
        waitFor("the chat join", () -> twitch.chatters("streamer") > 0);

        twitch.incomingRaid("alice", 5);
        waitFor("followers-only off", () -> twitch.channel("streamer").followers == -1);
        // Moves the main looper's clock a minute ahead, so the delayed restore runs without a real
        // minute passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor("followers-only on again", () -> twitch.channel("streamer").followers == 0);
    }

    @Test
    public void aPubSubRaidReachesTheRaidPanel() throws Exception {
        EventFragment panels = eventPanels();
        startService();
        // The raid is started only once the service listens to the channel's raid topic.
        waitFor("the raid topic", () -> twitch.listensToRaids("streamer"));

        twitch.startRaid("alice");
        waitFor("the raid panel", () -> panels.raidLayout.getVisibility() == View.VISIBLE
                && panels.raidTitleText.getText().toString().contains("Alice"));
        // Cancelling the raid must hide the panel again.
        twitch.cancelRaid();
        waitFor("the raid panel closed", () -> panels.raidLayout.getVisibility() == View.GONE);
    }

    @Test
    public void anAutoModHoldIsApproved() throws Exception {
        MainActivity screen = mainScreen();
        startService();
        // The main chat shows the status line of the chat join; the held line comes below it.
        waitFor("the AutoMod subscription and the status line", () -> twitch.subscribed("automod.message.hold")
                && find(screen.chatMessages, "system", "Connected to Twitch chat as streamer") != null);

        String id = twitch.holdAutomod("bob", "you are all noobs");
        waitFor("the held message", () -> find(screen.chatMessages, "twitchAutomodChat", "you are all noobs") != null);
        ChatMessage held = find(screen.chatMessages, "twitchAutomodChat", "you are all noobs");
        // On a held line, the row's extra view is the approve control.
        row(screen, held).extraView.performClick();

        waitFor("the approval", () -> "approved".equals(twitch.automodStatus(id)));
        // The held line becomes an ordinary line, without its buttons.
        waitFor("the held line approved", () -> "twitchChat".equals(held.chatType));
    }

    @Test
    public void aWrongTokenIsRefused() throws Exception {
        // Overrides the token set in startTheStandIn, so the service starts with this one.
        preferences.edit().putString("TWITCH_OAUTH", "notavalidtoken").commit();
        BackgroundService service = startService();
        waitFor("the refusal in chat", () -> find(service, "system", "Login authentication failed") != null);
        // No chat join and no EventSub or PubSub subscription, so nothing from the channel can
        // arrive.
        assertEquals(0, twitch.chatters("streamer"));
        assertTrue(!twitch.subscribed("channel.poll.begin") && !twitch.listensToRaids("streamer"));
    }
}
