/*
 * Runs one YouTube flow end to end under Robolectric: a StandIn is started with a live YouTube
 * channel, then MainActivity and BackgroundService are built and the premium flag is committed.
 * The handle is entered through ConnectionActivity and LoginYoutubeActivity, and the login's
 * result is handed back to the connections screen by hand. Once the service is polling live chat,
 * a chat line and a Super Chat are injected through YouTubeStandIn and looked for in
 * MainActivity's chat list and pager. Any exception a bus subscriber throws during the run fails
 * the test at the end.
 */
package com.mivivan.lorlara;

import static com.mivivan.lorlara.BackgroundServiceTwitchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.preference.PreferenceManager;

import app.database.DatabaseHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import standin.StandIn;
import standin.youtube.YouTubeStandIn;

/**
 * YouTube (premium only): a paying user connects the channel on the connections screen,
 * and its live chat and Super Chats reach the main screen's chat and event list.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceYoutubeTest {
    /**
     * EventBus delivers SubscriberExceptionEvent on the thread that posted the failing event,
     * which may not be the test thread, so the list has to accept concurrent adds.
     */
    private final List<Throwable> thrown = new CopyOnWriteArrayList<>();
    private StandIn standIn;
    private ActivityController<MainActivity> main;
    private ActivityController<ConnectionActivity> connections;
    private ServiceController<BackgroundService> service;

    @After
    public void stop() {
        // Unregistering first keeps the torn-down screens and service from reporting more
        // exceptions into this test instance.
        EventBus.getDefault().unregister(this);
        connections.destroy();
        service.destroy();
        main.destroy();
        standIn.close();
    }

    /**
     * EventBus posts a SubscriberExceptionEvent when another subscriber throws. Recording it lets
     * the last assertion catch errors that would otherwise only be logged on the bus.
     */
    @Subscribe
    public void onThrown(SubscriberExceptionEvent event) {
        thrown.add(event.throwable);
    }

    @Test
    public void aConnectedChannelsChatAndSuperChatReachTheMainScreen() throws Exception {
        // Clears the static DatabaseHelper instance so this run does not reuse one created against
        // an earlier test's application.
        DatabaseHelper.instance = null;
        standIn = StandIn.start();
        YouTubeStandIn youtube = standIn.youtube();
        youtube.goLive(12);
        // Registered before any activity or service is built, so exceptions thrown during their
        // creation are recorded too.
        EventBus.getDefault().register(this);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // A paying user's state, after the launcher's start has checked the purchases.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("PREMIUM_SUBSCRIPTION", true).commit();
        // Only onCreate runs here and no start command is sent. The premium flag is already
        // committed when it runs.
        service = Robolectric.buildService(BackgroundService.class).create();

        // Connections screen: "add YouTube" opens the form; the handle is looked up and stored.
        connections = Robolectric.buildActivity(ConnectionActivity.class).setup();
        connections.get().youtubeLayout.performClick();
        // The click starts the login form for a result. Its intent is read back so the form can be
        // built as a separate activity.
        Intent form = shadowOf(connections.get()).getNextStartedActivityForResult().intent;
        LoginYoutubeActivity login = Robolectric.buildActivity(LoginYoutubeActivity.class, form).setup().get();
        login.handleInput.setText("@streamer");
        login.findViewById(R.id.youtubeConnectButton).performClick();
        // The handle lookup ends with the form finishing, so the test waits on isFinishing before
        // reading its result.
        waitFor("the channel", login::isFinishing);
        // Robolectric does not route a result between activities built separately, so the login's
        // result code and intent are delivered to the connections screen explicitly.
        shadowOf(connections.get()).receiveResult(form, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // A visible YouTube card is the screen's sign that the channel was stored.
        assertEquals(View.VISIBLE, connections.get().youtubeCard.getVisibility());

        // The chat line is injected only after the service has requested live chat messages at
        // least once, so it arrives through a poll that is already running.
        waitFor("the chat poll", () -> youtube.requests().stream().anyMatch(request -> request.startsWith("/youtube/v3/liveChat/messages")));
        youtube.say("@viewer", "hello from youtube");
        waitFor("the line in the main chat", () -> main.get().chatMessages.stream()
                .anyMatch(line -> "youtubeChat".equals(line.chatType) && "hello from youtube".equals(line.messageText.toString())));

        // Only the message text is looked for, anywhere under the pager. The amount and currency
        // are not asserted.
        youtube.superChat("@viewer", 5000000, "USD", "great stream");
        waitFor("the Super Chat in the event list tab", () -> MainTabsTest.hasText(main.get().findViewById(R.id.pager), "great stream"));
        // Passing the list's toString as the message prints the collected throwables when the
        // assertion fails.
        assertTrue(thrown.toString(), thrown.isEmpty());
    }
}
