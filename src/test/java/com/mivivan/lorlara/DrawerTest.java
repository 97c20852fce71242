/*
 * Robolectric test that opens MainActivity's navigation drawer and checks where each drawer row
 * leads. openTheDrawer runs before every test. It starts the activity on a fresh DatabaseHelper,
 * clears the intents queued at startup and clicks the menu button, so each getNextStartedActivity
 * in a test returns only what a drawer click started. row and the recursive find locate a row by
 * its title, and the tests then click it or inspect it.
 */
package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The main drawer: each item opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Kept so close can destroy the activity after every test, whichever assertions ran.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openTheDrawer() {
        // Dropping the shared DatabaseHelper instance means the app builds a new one, so nothing
        // carries over from an earlier test in the same run.
        DatabaseHelper.instance = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Runs the work startup posted to the main thread, so any activity it starts is already
        // queued when the queue is cleared below.
        ShadowLooper.idleMainLooper();
        // What the start asked for (the notification permission) is not the drawer's.
        shadowOf(main).clearNextStartedActivities();
        // The drawer opens from this layout's click; idling again lets that finish before rows are
        // searched.
        main.findViewById(R.id.mainMenuLayout).performClick();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void close() {
        controller.destroy();
    }

    /** The drawer row that shows the title (the row is the title's parent). */
    private View row(String title) {
        // The search is limited to main_menu, so a view elsewhere on the screen with the same text
        // cannot match. The parent is returned because the row, not its label, is what gets
        // clicked and disabled.
        TextView label = find(main.findViewById(R.id.main_menu), title);
        assertNotNull("no drawer item " + title, label);
        return (View) label.getParent();
    }

    /**
     * Depth-first, parent before children, so the first TextView in layout order whose whole text
     * equals the title wins. A partial match such as "Tab" for "Tabs" fails, and the result is
     * null when nothing matches.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void eachItemOpensItsScreen() {
        // Each pair is a drawer title and the activity class its click must start.
        Object[][] items = {
                {"Connections", ConnectionActivity.class}, {"Tabs", TabActivity.class},
                {"Control deck", NortedorSettingsActivity.class}, {"Alert sounds", AlertSoundSettingActivity.class},
                {"Channel points", ChannelPointsActivity.class}, {"Personal tier rewards", TierRewardPersonalActivity.class},
                {"Settings", SettingsActivity.class}, {"Premium", SubscriptionActivity.class}};
        for (Object[] item : items) {
            row((String) item[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only its own click. If a click starts nothing, intent is null and the next line
            // fails the test with an exception.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals((String) item[0], ((Class<?>) item[1]).getName(), intent.getComponent().getClassName());
            // The screen itself comes up from that intent.
            Activity screen = Robolectric.buildActivity(((Class<?>) item[1]).asSubclass(Activity.class), intent).setup().get();
            // The screen is launched with the exact intent the drawer built, so this shows the
            // screen accepts that intent and does not close at once.
            assertFalse((String) item[0], screen.isFinishing());
        }
    }

    @Test
    public void premiumItemsAreLabelledAndOpenNothingWithoutPremium() {
        // No premium flag is set in this test, so both rows take their non-premium state.
        for (String title : new String[] {"Tier rewards", "AI voices"}) {
            View row = row(title);
            assertFalse(row.isEnabled());
            // The badge is taken to be the row's second child, with the title as the first.
            assertEquals(main.getString(R.string.premium_badge), ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString());
            row.performClick();
            // Null means the click on a disabled row queued no activity.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }
}
