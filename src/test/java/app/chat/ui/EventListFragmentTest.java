package app.chat.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.database.DatabaseHelper;

import com.mivivan.lorlara.data.Event;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventListFragmentTest {

    @Test
    public void showsTheEventsOfTheEventsTable() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Event event = new Event();
        event.setSource("twitch");
        event.setEventType("channel_point_redemption");
        event.setEventId("redemption-1");
        event.setTimeStamp(new Date());
        event.setUsername("viewer_one");
        event.setQuantity("Song request");
        event.setAmount("500");
        event.setMessage("Play the intro song");
        DatabaseHelper.getInstance(activity).insertEvent(event);

        FrameLayout page = new FrameLayout(activity);
        page.setId(View.generateViewId());
        activity.setContentView(page);
        // The event-list tab as MainActivity's tab adapter makes it.
        EventListFragment fragment = new EventListFragment();
        Bundle arguments = new Bundle(1);
        arguments.putBoolean("showSkipAds", false);
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(page.getId(), fragment).commit();

        // The list loads on a thread of its own and is shown on the main thread.
        long until = System.currentTimeMillis() + 10000;
        while (!hasText(page, "Play the intro song") && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(hasText(page, "Play the intro song"));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
