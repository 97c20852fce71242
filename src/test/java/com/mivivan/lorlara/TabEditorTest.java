/*
 * Tests the tab list screen and the tab edit form against a new database for each test. The list's
 * plus button and row taps start TabEditActivity for a result. Robolectric does not launch it, so
 * openEditor builds the form from the started intent, and results are handed back through the
 * list's shadow. Saves and refusals are checked through the message bar text found in the view
 * tree, and through row counts of the browsersources and events tables.
 */
package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.TabViewHolder;
import app.database.DatabaseHelper;

import com.mivivan.lorlara.data.Event;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The tab editors: the list of the browsersources table and the form of one tab. */
@RunWith(RobolectricTestRunner.class)
public class TabEditorTest {
    private DatabaseHelper database;
    /**
     * Kept so close() can destroy the list; it stays null when a test never opens it.
     */
    private ActivityController<TabActivity> tabs;

    @Before
    public void freshDatabase() {
        // A fresh database holds the one event-list tab that every install starts with.
        DatabaseHelper.instance = null;
        database = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        if (tabs != null) {
            tabs.destroy();
        }
    }

    private TabActivity openTabs() {
        tabs = Robolectric.buildActivity(TabActivity.class).setup();
        return tabs.get();
    }

    private static TabViewHolder row(TabActivity screen, int position) {
        return (TabViewHolder) ((RecyclerView) screen.findViewById(R.id.tab_recycler)).findViewHolderForAdapterPosition(position);
    }

    private static TabEditActivity openEditor(TabActivity screen) {
        // Takes the next intent started for a result, so each call uses up one start.
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(TabEditActivity.class, intent).setup().get();
    }

    private long rows(String table) {
        // Counts every row of the table, with no filter.
        return DatabaseUtils.queryNumEntries(database.getReadableDatabase(), table);
    }

    /** Whether the screen shows a text (the message bar the form puts up). */
    private static boolean shows(View view, String text) {
        // Only a shown TextView whose whole text is equal matches; the tree is searched
        // depth-first.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void pickType(TabEditActivity form, int position) {
        // Calls the type dropdown's listener directly, with no views and the position given as
        // both position and id.
        form.typeDropdown.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    @Test
    public void theListShowsTheTabsAndPlusCreatesAWebsiteTab() {
        TabActivity screen = openTabs();
        // The only tab at first is the preset event list.
        assertEquals(1, screen.tabs.size());
        assertEquals("Event list", row(screen, 0).titleText.getText().toString());

        screen.findViewById(R.id.add_tab_button).performClick();
        TabEditActivity form = openEditor(screen);
        // A tab without a name is refused.
        form.findViewById(R.id.save_tab_button).performClick();
        assertTrue(shows(form.getWindow().getDecorView(), form.getString(R.string.tab_name_required)));
        // The refused save adds no row; the table still holds only the preset tab.
        assertEquals(1, rows("browsersources"));

        form.nameInput.setText("Alerts");
        form.urlInput.setText("https://example.org/alerts");
        form.findViewById(R.id.save_tab_button).performClick();
        assertTrue(form.isFinishing());
        // The form's result is handed to the list with an intent naming the edit form.
        shadowOf(screen).receiveResult(new Intent(screen, TabEditActivity.class), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The new tab is listed after the preset event list, at position 1.
        assertEquals("Alerts", row(screen, 1).titleText.getText().toString());

        Cursor stored = database.getReadableDatabase().rawQuery("SELECT type, url, enabled FROM browsersources WHERE name = 'Alerts'", null);
        assertTrue(stored.moveToFirst());
        // No type was picked, so the form stores type 0, the website type.
        assertEquals(0, stored.getInt(0));
        assertEquals("https://example.org/alerts", stored.getString(1));
        // A new tab starts enabled, so it shows on the main screen.
        assertEquals(1, stored.getInt(2));
        stored.close();
    }

    @Test
    public void aSecondEventListAndAPreviewWithoutPremiumAreRefused() {
        // The form is built directly in insert mode, without the list screen.
        Intent insert = new Intent(RuntimeEnvironment.getApplication(), TabEditActivity.class).putExtra("editMode", "insert");
        TabEditActivity form = Robolectric.buildActivity(TabEditActivity.class, insert).setup().get();
        form.nameInput.setText("More events");
        // Position 1 is the event-list type, and it is refused because the preset event list
        // already exists.
        pickType(form, 1);
        form.findViewById(R.id.save_tab_button).performClick();
        assertTrue(shows(form.getWindow().getDecorView(), form.getString(R.string.tab_only_one_event_list)));

        // Position 2 is the preview type, which is refused without premium.
        pickType(form, 2);
        form.findViewById(R.id.save_tab_button).performClick();
        assertTrue(shows(form.getWindow().getDecorView(), form.getString(R.string.tab_preview_premium)));
        assertEquals(1, rows("browsersources"));
        // After both refusals nothing is stored and the form stays open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void theEventListTabClearsTheEventHistoryAfterConfirming() {
        for (String id : new String[]{"e1", "e2"}) {
            Event event = new Event();
            event.setSource("twitch");
            event.setEventType("follow");
            // Distinct event ids give two separate rows in the events table.
            event.setEventId(id);
            event.setTimeStamp(new Date());
            event.setUsername("viewer_one");
            event.setQuantity("");
            event.setAmount("1");
            event.setMessage("");
            database.insertEvent(event);
        }
        assertEquals(2, rows("events"));

        TabActivity screen = openTabs();
        // Tapping the preset tab's row opens the form in update mode for that tab.
        row(screen, 0).itemView.findViewById(R.id.container).performClick();
        TabEditActivity form = openEditor(screen);
        assertEquals("update", form.editMode);
        // The event list is stored with skip-ads off, and the form shows it so.
        assertFalse(form.reconnectSwitch.isChecked());
        // On the event-list tab, the action button asks for confirmation; nothing is deleted until
        // the positive button is pressed.
        form.actionButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, rows("events"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming empties the events table.
        assertEquals(0, rows("events"));
    }
}
