/*
 * Starts BackgroundService against KickStandIn, with Kick keys in the preferences and an
 * EventListFragment hosted in a bare activity. It then sends a chat line, a sub and a gifted sub,
 * and follows each into the service's chatMessages, the events table and the fragment's list. The
 * file also holds waitFor and resumeMainThreadEvents, which the other service tests import. The
 * sockets deliver on other threads and EventBus brings events to the main thread, so every wait
 * keeps that thread's looper running while it polls.
 */
package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import app.chat.ui.ChatMessage;
import app.chat.ui.EventListFragment;
import app.database.DatabaseHelper;

import com.mivivan.lorlara.data.Event;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.StandIn;
import standin.kick.KickStandIn;

/** BackgroundService's Kick chat (Pusher) against the Kick stand-in, with the event list open. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceKickTest {
    private StandIn standIn;
    private ServiceController<BackgroundService> controller;

    @After
    public void stop() {
        // The service goes first, so it stops using KickStandIn before KickStandIn closes.
        controller.destroy();
        standIn.close();
    }

    /**
     * EventBus hands events posted on other threads to the main thread through one Handler that
     * it keeps for the process. When a test ends with that Handler's message still queued,
     * Robolectric's reset drops the message and the Handler waits for it forever; a new message
     * lets it go on with what is queued.
     */
    static void resumeMainThreadEvents() {
        try {
            // The Handler is private to EventBus and read by reflection; if the field cannot be
            // found, the test ends with an AssertionError.
            java.lang.reflect.Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
            poster.setAccessible(true);
            android.os.Handler handler = (android.os.Handler) poster.get(EventBus.getDefault());
            // An empty message is enough: handling it lets the Handler carry on with the events
            // queued behind it.
            handler.sendMessage(handler.obtainMessage());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 20000 ms of wall-clock time.
        long until = System.currentTimeMillis() + 20000;
        // The condition is tested first, so one that already holds returns without running the
        // looper.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < until);
            // Each round nudges EventBus's Handler, runs every main-thread task now due, and
            // sleeps 20 ms so socket threads can deliver; a timeout fails with the text in what.
            resumeMainThreadEvents();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Returns the first message with this chat type and username, or null.
     */
    static ChatMessage find(BackgroundService service, String chatType, String username) {
        // A copy is scanned because the service keeps adding to chatMessages while the test polls.
        for (ChatMessage message : new ArrayList<>(service.chatMessages)) {
            // Usernames are compared as shown, so a chat sent by "bob" is looked up as "Bob".
            if (chatType.equals(message.chatType) && username.equals(message.getUsername())) {
                return message;
            }
        }
        return null;
    }

    @Test
    public void aChatLineAndASubReachTheChatListAndTheSubTheEventsTable() throws Exception {
        standIn = StandIn.start();
        KickStandIn kick = standIn.kick();
        KickStandIn.Channel streamer = kick.channel("streamer");
        // The keys LoginKickActivity stores for the channel.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("KICK_USERID", streamer.userId).putString("KICK_USERNAME", streamer.username)
                .putString("KICK_SLUG", streamer.slug).putString("KICK_CHATROOM_ID", streamer.chatroomId).commit();
        // The event-list tab, which keeps Kick subs in the events table.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A generated id gives the fragment transaction a container to add the event list into.
        FrameLayout page = new FrameLayout(activity);
        page.setId(View.generateViewId());
        activity.setContentView(page);
        EventListFragment eventList = new EventListFragment();
        // The fragment gets an empty arguments bundle rather than none.
        eventList.setArguments(new Bundle());
        // The commit is not executed here; the first waitFor runs the main looper, which attaches
        // the fragment before any event arrives.
        activity.getSupportFragmentManager().beginTransaction().add(page.getId(), eventList).commit();

        controller = Robolectric.buildService(BackgroundService.class).create();
        BackgroundService service = controller.get();
        // Nothing is sent until the service's chatroom subscription reaches KickStandIn, since a
        // line sent earlier would have no listener.
        waitFor("the chatroom subscription", () -> kick.subscribers("streamer") > 0);

        kick.chat("bob", "hi from kick");
        waitFor("the chat line", () -> find(service, "kickChat", "Bob") != null);
        assertEquals("hi from kick", find(service, "kickChat", "Bob").messageText.toString());

        kick.sub("alice", 3);
        waitFor("the sub line", () -> find(service, "kickHighlightedChat", "Alice") != null);
        // The sub must reach the events table with quantity "3", the months passed to kick.sub;
        // the boolean flags pick the filter under which it is expected.
        waitFor("the sub in the events table", () -> DatabaseHelper.getInstance(activity)
                .getFilteredEvents(false, false, false, false, true, false, false).stream()
                .anyMatch(row -> "Alice".equals(((Event) row).getUsername()) && "3".equals(((Event) row).getQuantity())));
        // By then the fragment's own list also holds the sub.
        assertTrue(eventList.events.stream().anyMatch(event -> "Alice".equals(event.getUsername())));

        // Gifted subs show their recipients in the row.
        kick.gift("carol", "dave", "erin");
        // There are two recipients, so the row at position 0 is expected to list two gifted subs.
        waitFor("the gift in the event list", () -> eventList.events.get(0).getGiftedSubs().size() == 2);
        // One more idle lets the RecyclerView bind that row before its view holder is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        View row = eventList.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // The bound row shows the recipients' list.
        assertEquals(View.VISIBLE, row.findViewById(R.id.event_sub_list).getVisibility());
    }
}
