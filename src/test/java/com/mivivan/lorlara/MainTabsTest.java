/*
 * These tests cover MainActivity's tab pager, whose pages come from the browser-source rows in
 * DatabaseHelper. Each test seeds rows through addTab and addEvent in a freshly built database
 * before start(). It then inspects pagerAdapter.fragments, the tabLayout headers, or text found by
 * walking the view tree. hasText and find search views depth-first. waitFor pumps the main looper
 * until a condition holds, because some pages load their data off the main thread. The OBS preview
 * test goes through the drawer, TabActivity and TabEditActivity, and hands each activity result
 * back by hand through the shadows' receiveResult.
 */
package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import app.chat.ui.ChatWebViewFragment;
import app.chat.ui.EventListFragment;
import app.chat.ui.MediaPlayerFragment;
import app.chat.ui.NortedorDialogFragment;
import app.chat.ui.ObsPreviewFragment;
import app.database.DatabaseHelper;

import com.mivivan.lorlara.data.Event;
import com.mivivan.lorlara.data.Tab;

import java.util.ArrayList;
import java.util.Date;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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

/** The main screen's tabs: the pages of the browsersources table. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * This helper is obtained right after the singleton is cleared, so the rows added through it
     * are the ones the activity reads.
     */
    private DatabaseHelper database;
    private ActivityController<MainActivity> controller;

    @Before
    public void freshDatabase() {
        DatabaseHelper.instance = null;
        // Because instance is null, getInstance builds a new helper for this test's application.
        database = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private MainActivity start() {
        // setup() brings the activity to resumed. Idling runs what startup posted, and the
        // controller is kept for close().
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private void addTab(String name, int type, String url) {
        // Only name, type and url vary between tabs; every other constructor argument is the same
        // for each tab added here.
        database.addBrowserSource(new Tab(name, url, type, false, true, 0, "5", "360", "", "", ""));
    }

    private void addEvent(String id, String type, String message) {
        // The event has source "twitch", the given id, type and message, and the current time as
        // its timestamp. It is written straight to the events table, so it is seen by the next
        // list load.
        Event event = new Event();
        event.setSource("twitch");
        event.setEventType(type);
        event.setEventId(id);
        event.setTimeStamp(new Date());
        event.setUsername("viewer_one");
        event.setQuantity("");
        event.setAmount("1");
        event.setMessage(message);
        database.insertEvent(event);
    }

    /** Runs the main looper until the condition holds (the event list loads on a thread of its own). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for at most 10 s. The assertion after the loop turns a timeout into a failure
        // instead of a hang.
        long until = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            // Each round runs BackgroundServiceKickTest.resumeMainThreadEvents, idles the main
            // looper and sleeps 20 ms, giving other threads time to post their results back.
            BackgroundServiceKickTest.resumeMainThreadEvents();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static boolean hasText(View view, String text) {
        // Only TextViews that are shown count, and contains() means part of the text is enough.
        // The view itself is tested first, then its children in order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View find(View view, Predicate<View> wanted) {
        // Preorder search: the root is tested first, and the first match found depth-first is
        // returned, or null if nothing matches.
        if (wanted.test(view)) {
            return view;
        }
        // instanceof is checked before the cast in the loop condition, so leaf views end the loop
        // without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View tabHeader(MainActivity main, int position) {
        // Child 0 of the TabLayout is taken as the strip holding one header view per tab, so child
        // position is the header for tab position.
        return ((ViewGroup) main.tabLayout.getChildAt(0)).getChildAt(position);
    }

    @Test
    public void eachTabTypeGetsItsPageAndTheObsPreviewNeedsPremium() {
        // A fresh install has the "Event list" tab (type 1).
        addTab("Site", Tab.WEBSITE, "https://example.net/page");
        // These rows follow the event-list tab already in a fresh table, in the order they are
        // added.
        addTab("Preview", Tab.OBS_PREVIEW, "");
        addTab("Songs", Tab.MEDIA_CONTROL, "");
        addTab("Deck", Tab.NORTEDOR, "");
        // The tab screen's switch that turns off swiping between the tabs.
        ActivityController<TabActivity> tabScreen = Robolectric.buildActivity(TabActivity.class).setup();
        // Idling lets the preference fragment attach before it is looked up.
        ShadowLooper.idleMainLooper();
        ((PreferenceFragmentCompat) tabScreen.get().getSupportFragmentManager().findFragmentById(R.id.tab_info_container)).findPreference("BROWSERSOURCES_SIDE_SWIPE").performClick();
        // The tab screen is destroyed before the main screen starts, so the swipe preference is
        // already saved when MainActivity reads it.
        tabScreen.destroy();
        MainActivity main = start();

        ArrayList<Class<?>> pages = new ArrayList<>();
        // Page classes are collected in adapter order to compare against the expected list.
        for (Object fragment : main.pagerAdapter.fragments) {
            pages.add(fragment.getClass());
        }
        // Without premium the start drops the OBS preview tab from the table; the deck tab brings
        // a media page along.
        assertEquals(java.util.Arrays.asList(EventListFragment.class, ChatWebViewFragment.class, MediaPlayerFragment.class,
                NortedorDialogFragment.class, MediaPlayerFragment.class), pages);
        // The OBS preview row is deleted from the table, not only left out of the pager.
        assertFalse(database.getBrowserSources().stream().anyMatch(tab -> ((Tab) tab).getType() == Tab.OBS_PREVIEW));
        // "Site" is at position 1 because the preview tab before it was dropped.
        assertEquals("Site", main.tabLayout.getTabAt(1).getText().toString());
        assertEquals("Deck", main.tabLayout.getTabAt(4).getText().toString());
        // The website tab's url reaches its ChatWebViewFragment.
        assertEquals("https://example.net/page", ((ChatWebViewFragment) main.pagerAdapter.getFragmentAt(1)).url);
        assertFalse(((ViewPager2) main.findViewById(R.id.pager)).H);
    }

    @Test
    public void anObsPreviewTabMadeByAPayingUserShowsTheProgram() throws Exception {
        // ObsStandIn is loaded from a JSON file and started on port 0. The port that start(0)
        // returns is stored as OBS_PORT below, so the app connects to it.
        ObsStandIn obs = ObsStandIn.fromFile("stubs/obsstandin/standin.json");
        // OBS as the connection screen stores it.
        prefs.edit().putString("OBS_URL", "127.0.0.1").putString("OBS_PORT", String.valueOf(obs.start(0))).putString("OBS_PASSWORD", "secret")
                .putString("OBS_VERSION", "5.*").putBoolean("OBS_HTTPS", false).putBoolean("OBS_VALID", true).commit();
        // Startup runs before premium is set, because startup resets that flag.
        MainActivity main = start();
        // A paying user's state, after the launcher's start has checked the purchases.
        prefs.edit().putBoolean("PREMIUM_SUBSCRIPTION", true).commit();
        // The test builds OBSService itself and always destroys it in the finally block.
        ServiceController<OBSService> obsService = Robolectric.buildService(OBSService.class).create();
        try {
            // Drawer, "Tabs", "+": an OBS preview tab (a new tab starts enabled) refreshed every second.
            shadowOf(main).clearNextStartedActivities();
            // The drawer is opened so its "Tabs" entry can be found and clicked.
            main.findViewById(R.id.mainMenuLayout).performClick();
            ((View) DrawerTest.find(main.findViewById(R.id.main_menu), "Tabs").getParent()).performClick();
            // The started activity is only recorded by Robolectric, so its intent is taken and
            // TabActivity is built from it by hand.
            Intent tabsIntent = shadowOf(main).getNextStartedActivityForResult().intent;
            ActivityController<TabActivity> tabs = Robolectric.buildActivity(TabActivity.class, tabsIntent).setup();
            tabs.get().findViewById(R.id.add_tab_button).performClick();
            // The same applies to the edit form opened by the "+" button.
            Intent formIntent = shadowOf(tabs.get()).getNextStartedActivityForResult().intent;
            TabEditActivity form = Robolectric.buildActivity(TabEditActivity.class, formIntent).setup().get();
            form.nameInput.setText("Preview");
            // The dropdown's listener is called directly with position and id both set to
            // Tab.OBS_PREVIEW, which selects that type as a tap on that row would.
            form.typeDropdown.getOnItemClickListener().onItemClick(null, null, Tab.OBS_PREVIEW, Tab.OBS_PREVIEW);
            // param1 is the refresh period: "1" means every second.
            form.param1Input.setText("1");
            form.findViewById(R.id.save_tab_button).performClick();
            // The form's result code and intent are handed back to TabActivity, as the framework
            // would do when the form finishes.
            shadowOf(tabs.get()).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            // Back on the main screen, which rebuilds its tabs.
            shadowOf(tabs.get()).clickMenuItem(android.R.id.home);
            // The up arrow finishes TabActivity, and its result goes to the main screen, which
            // rebuilds its tabs.
            shadowOf(main).receiveResult(tabsIntent, shadowOf(tabs.get()).getResultCode(), shadowOf(tabs.get()).getResultIntent());
            tabs.destroy();

            // The new tab sits at position 1, right after the event list.
            assertEquals("Preview", main.tabLayout.getTabAt(1).getText().toString());
            ObsPreviewFragment preview = (ObsPreviewFragment) main.pagerAdapter.getFragmentAt(1);
            // Passes once the preview ImageView holds a BitmapDrawable, meaning a frame from OBS
            // has arrived and been shown.
            waitFor(() -> preview.preview != null && preview.preview.getDrawable() instanceof BitmapDrawable);
        } finally {
            // Teardown is in finally, so the service and the server on its port stop even when an
            // assertion fails.
            obsService.destroy();
            obs.stop();
        }
    }

    @Test
    public void aLongPressOnTheEventListHeaderReloadsIt() throws Exception {
        // Inserted before start(), so the list's first load includes it.
        addEvent("redemption-1", "channel_point_redemption", "Play the intro song");
        MainActivity main = start();
        View page = main.findViewById(R.id.pager);
        waitFor(() -> hasText(page, "Play the intro song"));
        addEvent("redemption-2", "channel_point_redemption", "Say hello");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // The second event was added after the first load. After 300 ms and an idle it is still
        // missing, which shows the list does not refresh by itself.
        assertFalse(hasText(page, "Say hello"));

        // A long press on the header of tab 0, the event list, starts the reload.
        tabHeader(main, 0).performLongClick();
        waitFor(() -> hasText(page, "Say hello"));
    }

    @Test
    public void theEventFilterIsSavedAndAppliedToTheList() throws Exception {
        // An existing install signed in to Twitch: the Twitch filters are offered.
        prefs.edit().putBoolean("INITIAL_V2_3_000", false).putString("TWITCH_CHANNEL_ID", "1001")
                .putString("TWITCH_ACTIVE_CHANNEL_ID", "1001").commit();
        // One poll and one channel-point redemption, so one filter can hide one while the other
        // stays.
        addEvent("poll1", "poll", "Chips 60%");
        addEvent("redemption-1", "channel_point_redemption", "Play the intro song");
        MainActivity main = start();
        View page = main.findViewById(R.id.pager);
        waitFor(() -> hasText(page, "Chips 60%"));

        // The event list's button with the filter icon, and the box labelled "Polls".
        find(page, view -> view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.ic_filter).performClick();
        // This is the filter dialog the icon click just opened.
        Dialog filters = ShadowDialog.getLatestDialog();
        assertFalse(filters.findViewById(R.id.filterGroup11).isEnabled());
        find(filters.getWindow().getDecorView(), view -> view instanceof TextView && view.isShown()
                && ((TextView) view).getText().toString().equals("Polls")).performClick();
        // Closing the dialog saves the choices and applies them.
        filters.findViewById(R.id.filterClose).performClick();
        ShadowLooper.idleMainLooper();

        // The defaults passed here are the opposite of the expected values, so each assertion
        // proves the key was actually stored: polls off and channel points on.
        assertFalse(prefs.getBoolean("EVENT_LIST_FILTER_POLLS", true));
        assertTrue(prefs.getBoolean("EVENT_LIST_FILTER_CHANNEL_POINTS", false));
        // After the reload the poll is gone and the redemption remains.
        waitFor(() -> !hasText(page, "Chips 60%") && hasText(page, "Play the intro song"));
    }
}
