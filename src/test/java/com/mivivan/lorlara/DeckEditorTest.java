/*
 * Exercises NortedorSettingsActivity, the grid editor of deck entries, and
 * NortedorSettingsEditButtonActivity, the form for one entry. Robolectric runs no real activity
 * stack, so openForm builds the form from the intent the grid started for a result, and returnTo
 * feeds the finished form's result code and intent back to the grid. Each test starts on a fresh
 * DatabaseHelper, whose streamdeckbuttons table is queried directly to confirm saves, moves and
 * deletes. The OBS tests store a connection in preferences, create OBSService against an
 * ObsStandIn and wait for obsConnected before opening a form whose dropdowns are filled from OBS.
 */
package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.PopupMenu;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ButtonViewHolder;
import app.database.DatabaseHelper;

import com.mivivan.lorlara.data.NortedorAction;
import com.mivivan.lorlara.data.NortedorButton;
import com.mivivan.lorlara.data.NortedorButtonActions;
import com.mivivan.lorlara.data.NortedorToggleActions;

import obsstandin.ObsStandIn;

import java.time.Duration;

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
import org.robolectric.shadows.ShadowPopupMenu;

/** The deck editors: the grid of deck buttons and the form of one button. */
@RunWith(RobolectricTestRunner.class)
public class DeckEditorTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private DatabaseHelper database;
    private ActivityController<NortedorSettingsActivity> deck;
    private ObsStandIn obs;
    private ServiceController<OBSService> service;

    @Before
    public void freshDatabase() {
        // Clearing the singleton makes getInstance below build a helper bound to this test's
        // application, so each test sees a newly built database.
        DatabaseHelper.instance = null;
        database = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() throws Exception {
        // Only what the test created is torn down, and the OBS server is stopped after the service
        // using it is destroyed.
        if (deck != null) {
            deck.destroy();
        }
        if (service != null) {
            service.destroy();
        }
        if (obs != null) {
            obs.stop();
        }
    }

    private NortedorSettingsActivity openDeck() {
        deck = Robolectric.buildActivity(NortedorSettingsActivity.class).setup();
        return deck.get();
    }

    /** Opens the form that the deck launched, with the deck's intent. */
    private NortedorSettingsEditButtonActivity openForm(NortedorSettingsActivity screen) {
        // Taking the next started-for-result activity removes it from the shadow's list, so each
        // click that opens the form needs exactly one openForm.
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(NortedorSettingsEditButtonActivity.class, intent).setup().get();
    }

    /** Hands the closed form's result back to the deck. */
    private static void returnTo(NortedorSettingsActivity screen, NortedorSettingsEditButtonActivity form) {
        // Runs the form's pending main-thread work so its finish() has taken effect before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        // receiveResult looks up the request made with a matching intent and delivers the form's
        // result code and data to the grid's result handler; the idle after it lets the grid
        // redraw.
        shadowOf(screen).receiveResult(new Intent(screen, NortedorSettingsEditButtonActivity.class),
                shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title(int id) {
        // Uses a bound parameter; when the id has no row, moveToFirst is false and null is
        // returned, which the delete test relies on.
        Cursor row = database.getReadableDatabase().rawQuery("SELECT title FROM streamdeckbuttons WHERE id = ?", new String[]{String.valueOf(id)});
        String title = row.moveToFirst() ? row.getString(0) : null;
        row.close();
        return title;
    }

    /** A finger on the centre of the item, dispatched to the grid. */
    private static void touch(RecyclerView grid, int action, View item) {
        long now = SystemClock.uptimeMillis();
        // getLeft and getTop are relative to the grid, so the point is in the grid's coordinates.
        // For example, an item at left 0 and width 200 gives x 100.
        MotionEvent event = MotionEvent.obtain(now, now, action, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(event);
        // The obtained event goes back to the pool once dispatched.
        event.recycle();
    }

    @Test
    public void theColumnToggleIsStoredADragReordersAndThePlusPopupAddsAButton() {
        NortedorSettingsActivity screen = openDeck();
        RecyclerView grid = screen.findViewById(R.id.nortedor_widgets_recyclerview);
        // Holds the adapter's a() value before any change, to compare with after the add.
        int before = grid.getAdapter().a();
        // The four-column toggle both stores 4 and changes the grid's span count, so the two
        // asserts check the preference and the live layout.
        screen.findViewById(R.id.toggle_nortedor_4).performClick();
        assertEquals(4, prefs.getInt("NORTEDOR_NUM_COLUMNS", 0));
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // A long press picks the first button up and the drag drops it on the second.
        shadowOf(Looper.getMainLooper()).idle();
        NortedorButton first = (NortedorButton) screen.widgets.get(0);
        View from = grid.findViewHolderForAdapterPosition(0).itemView;
        View to = grid.findViewHolderForAdapterPosition(1).itemView;
        touch(grid, MotionEvent.ACTION_DOWN, from);
        // Advancing the clock past the long-press timeout fires the long press on the touched item
        // without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The grid takes over the gesture on the first move, and the next one moves the button.
        touch(grid, MotionEvent.ACTION_MOVE, to);
        touch(grid, MotionEvent.ACTION_MOVE, to);
        touch(grid, MotionEvent.ACTION_UP, to);
        // After the drop, the same object sits at index 1 and the database lists its id second, so
        // the move is persisted and not only shown.
        assertSame(first, screen.widgets.get(1));
        assertEquals(first.getId(), ((NortedorButton) database.getNortedorButtons().get(1)).getId());

        screen.findViewById(R.id.nortedor_add_widget).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The plus button's popup is answered through its listener with the "button" item, which
        // starts the form in insert mode.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.add_button_type_button));
        NortedorSettingsEditButtonActivity form = openForm(screen);
        assertEquals("insert", form.editMode);
        form.titleInput.setText("Hello chat");
        form.findViewById(R.id.edit_button_save).performClick();
        returnTo(screen, form);

        assertEquals(before + 1, grid.getAdapter().a());
        // The new entry lands at index before, after all earlier entries, and carries the button
        // type's string form.
        NortedorButton added = (NortedorButton) screen.widgets.get(before);
        assertEquals("Hello chat", added.getTitle());
        assertEquals(NortedorButton.BUTTON.toString(), added.getType());
    }

    @Test
    public void aTappedButtonIsRenamedAndThenDeleted() {
        NortedorSettingsActivity screen = openDeck();
        RecyclerView grid = screen.findViewById(R.id.nortedor_widgets_recyclerview);
        int id = ((NortedorButton) screen.widgets.get(0)).getId();
        ((ButtonViewHolder) grid.findViewHolderForAdapterPosition(0)).buttonRow.performClick();
        NortedorSettingsEditButtonActivity form = openForm(screen);
        // The first entry of a fresh deck is titled "Start stream".
        assertEquals("Start stream", form.titleInput.getText().toString());
        form.titleInput.setText("Go live");
        form.findViewById(R.id.edit_button_save).performClick();
        returnTo(screen, form);
        assertEquals("Go live", title(id));
        assertEquals("Go live", ((ButtonViewHolder) grid.findViewHolderForAdapterPosition(0)).buttonTitle.getText().toString());

        ((ButtonViewHolder) grid.findViewHolderForAdapterPosition(0)).buttonRow.performClick();
        form = openForm(screen);
        form.findViewById(R.id.edit_button_remove).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        returnTo(screen, form);
        assertEquals(null, title(id));
        // Both the table row and the in-memory list lose the entry.
        assertFalse(screen.widgets.stream().anyMatch(button -> ((NortedorButton) button).getId() == id));
    }

    /** OBS as the connection screen stores it, and OBSService connected to it. */
    private void connectObs(String version) throws Exception {
        obs = ObsStandIn.fromFile("stubs/obsstandin/standin.json");
        String port = String.valueOf(obs.start(0));
        // The same keys the connection screen stores, with OBS_HTTPS false and OBS_VALID true,
        // give OBSService a connection to open.
        prefs.edit().putString("OBS_URL", "127.0.0.1").putString("OBS_PORT", port).putString("OBS_PASSWORD", "secret")
                .putString("OBS_VERSION", version).putBoolean("OBS_HTTPS", false).putBoolean("OBS_VALID", true).commit();
        service = Robolectric.buildService(OBSService.class).create();
        BackgroundServiceKickTest.waitFor("OBS", () -> service.get().obsConnected);
    }

    /** The form of a new deck entry of the plus popup's type, with the action picked in its dropdown. */
    private NortedorSettingsEditButtonActivity newForm(int type, Integer action) {
        NortedorSettingsActivity screen = openDeck();
        screen.findViewById(R.id.nortedor_add_widget).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(type));
        NortedorSettingsEditButtonActivity form = openForm(screen);
        // Walks the action adapter for the entry whose action equals the wanted constant and fires
        // the dropdown's listener at that position, as a user's pick would; equals compares
        // Integer values.
        for (int i = 0; i < form.actionAdapter.getCount(); i++) {
            if (((NortedorAction) form.actionAdapter.getItem(i)).getAction().equals(action)) {
                form.actionDropdown.getOnItemClickListener().onItemClick(null, null, i, i);
            }
        }
        return form;
    }

    @Test
    public void anObsSceneButtonPicksFromTheScenesOfObs() throws Exception {
        connectObs("5.*");
        NortedorSettingsEditButtonActivity form = newForm(R.id.add_button_type_button, NortedorButtonActions.OBS_SWITCH_SCENE);
        form.titleInput.setText("BRB");
        // A set adapter on param1Input is taken as the sign that OBS's scene list has arrived.
        BackgroundServiceKickTest.waitFor("the scene list", () -> form.param1Input.getAdapter() != null);
        ListAdapter scenes = form.param1Input.getAdapter();
        assertEquals(2, scenes.getCount());
        assertEquals("Main", scenes.getItem(0));
        // Picks the second of the two scenes, which is the value param1 stores.
        form.param1Input.setText((String) scenes.getItem(1), false);
        form.findViewById(R.id.edit_button_save).performClick();

        Cursor row = database.getReadableDatabase().rawQuery("SELECT actiontype, param1 FROM streamdeckbuttons WHERE title = 'BRB'", null);
        assertTrue(row.moveToFirst());
        // actiontype holds the Integer constant's int value.
        assertEquals(NortedorButtonActions.OBS_SWITCH_SCENE.intValue(), row.getInt(0));
        assertEquals("Be right back", row.getString(1));
        row.close();
    }

    @Test
    public void anObs49ProfileButtonPicksFromTheProfilesOfObs() throws Exception {
        connectObs("4.9.*");
        NortedorSettingsEditButtonActivity form = newForm(R.id.add_button_type_button, NortedorButtonActions.OBS_SWITCH_PROFILE);
        BackgroundServiceKickTest.waitFor("the profile list", () -> form.param1Input.getAdapter() != null);
        ListAdapter profiles = form.param1Input.getAdapter();
        assertEquals(2, profiles.getCount());
        assertEquals("Travel", profiles.getItem(1));
    }

    @Test
    public void anObsSourceToggleOffersTheSourcesOfTheSceneChosen() throws Exception {
        connectObs("5.*");
        // The new form asks OBS for the sources of a scene without a name first, which OBS refuses.
        NortedorSettingsEditButtonActivity form = newForm(R.id.add_button_type_toggle, NortedorToggleActions.OBS_SOURCE_VISIBLE);
        BackgroundServiceKickTest.waitFor("the scene list", () -> form.param1Input.getAdapter() != null);
        // Setting the text without filtering and then firing the listener at position 1 reproduces
        // picking "Be right back", which asks OBS for that scene's sources.
        form.param1Input.setText("Be right back", false);
        form.param1Input.getOnItemClickListener().onItemClick(null, null, 1, 1);
        BackgroundServiceKickTest.waitFor("the sources of the scene", () -> form.param2Input.getAdapter() != null);
        assertEquals("BRB image", form.param2Input.getAdapter().getItem(0));
        assertEquals(2, form.param2Input.getAdapter().getCount());
    }
}
