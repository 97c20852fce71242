/*
 * Lets the user set how many columns the button grid uses and then lays out the buttons loaded
 * from the database in that grid. onCreate reads the saved column count, defaulting to 3, from the
 * default shared preferences and checks the matching toggle. It then wires the floating add button
 * to a popup menu whose item handling, like the activity result launcher, goes to a
 * NortedorSettingsCallback bound to this activity. setupGrid builds the grid last. It may run more
 * than once, because it reloads the rows and detaches any earlier drag helper before attaching a
 * new one.
 */
package com.mivivan.lorlara;

import androidx.preference.PreferenceManager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ButtonListAdapter;
import app.chat.ui.EmoteSpanLookup;
import app.chat.ui.MessageDialogFragment;
import app.chat.ui.NortedorColumnsListener;
import app.chat.ui.NortedorContext;
import app.chat.ui.NortedorSettingsCallback;
import app.chat.ui.ThemedActivity;
import app.database.ButtonReorderCallback;
import app.database.DatabaseHelper;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.widget.PopupMenu;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import androidx.appcompat.view.SupportMenuInflater;

import androidx.appcompat.view.menu.MenuBuilder;

import androidx.recyclerview.widget.ItemTouchHelper;

import listeners.ClickListener;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Lets the user arrange nortedor buttons in a grid of 3, 4 or 5 columns, add new ones and
 * reorder them.
 */
public class NortedorSettingsActivity extends ThemedActivity {

    public static final int DEFAULT_INT = 0;
    public boolean pendingRefresh = false;

    public DatabaseHelper database;
    public SharedPreferences preferences;
    /**
     * Grid column count taken from preferences in onCreate; setupGrid passes it both to the
     * GridLayoutManager and to the adapter, so it must be set before setupGrid runs.
     */
    public int columnCount;
    /**
     * Kept across setupGrid calls so that a rebuild can detach the previous helper from its
     * RecyclerView.
     */
    public ItemTouchHelper itemTouchHelper;
    public MaterialButtonToggleGroup columnToggle;
    /**
     * Replaced by fresh database rows on each setupGrid call and handed to the new adapter.
     */
    public ArrayList widgets;
    /**
     * Registered in a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires; results are delivered to a NortedorSettingsCallback for this activity.
     */
    public final ActivityResultLauncher activityLauncher = registerForActivityResult(new StartActivityForResult(), new NortedorSettingsCallback(this));

    /**
     * Rebuilds the whole grid each call: new rows, a new layout manager sized by columnCount, a
     * new adapter and a new drag helper; it needs database and columnCount to be set first.
     */
    public final void setupGrid() {
        widgets = database.getNortedorButtons();
        RecyclerView recyclerView = findViewById(R.id.nortedor_widgets_recyclerview);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(
                this, columnCount);

        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.a0 = new EmoteSpanLookup(2, this);

        ButtonListAdapter buttonListAdapter = new ButtonListAdapter(this, database, widgets, this, columnCount);
        buttonListAdapter.activityRef = new NortedorContext(this, buttonListAdapter);
        buttonListAdapter.extra = new NortedorContext(this, buttonListAdapter);
        // The adapter's two context fields get separate NortedorContext instances, each tied to
        // this same adapter, before it is attached.
        recyclerView.setAdapter(buttonListAdapter);

        ButtonReorderCallback callback = new ButtonReorderCallback(buttonListAdapter);

        // Drag handling goes through the reorder callback, which holds the adapter, so moves
        // update its list.
        // The helper of the grid before is detached, so only this one moves the buttons.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(2131558454);
        setSupportActionBar(findViewById(R.id.toolbar));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        findViewById(R.id.actionbar_close_button).setOnClickListener(new ClickListener(17, this));
        database = DatabaseHelper.getInstance(this);

        // Only on a fresh start; after recreation the fragment manager restores the fragment on
        // its own, and replacing it again would rebuild it needlessly.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            BackStackRecord ft = new BackStackRecord(fm);
            ft.replace(R.id.message_dialog_fragment, new MessageDialogFragment());
            ft.commit(false);
        }

        columnToggle = findViewById(R.id.nortedor_columns_toggle);
        // A missing key gives 3; a stored value other than 3, 4 or 5 leaves every toggle unchecked
        // but is still used as the column count, for example 6 gives a six-column grid.
        columnCount = preferences.getInt("NORTEDOR_NUM_COLUMNS", 3);
        switch (columnCount) {
            case 3:
                columnToggle.b(R.id.toggle_nortedor_3, true);
                break;
            case 4:
                columnToggle.b(R.id.toggle_nortedor_4, true);
                break;
            case 5:
                columnToggle.b(R.id.toggle_nortedor_5, true);
        }
        FloatingActionButton fab = findViewById(R.id.nortedor_add_widget);
        // The popup is anchored to the floating button; menu items come from a menu resource, and
        // item clicks are routed to a NortedorSettingsCallback.
        PopupMenu popup = new PopupMenu(this, fab);
        SupportMenuInflater menuInflater = new SupportMenuInflater(this);
        menuInflater.inflate(2131689473, (MenuBuilder) popup.menu);
        popup.listener = new NortedorSettingsCallback(this);
        popup.menu.setCallback(new androidx.lifecycle.TaggedDelegate(18, popup));
        fab.setOnClickListener(new ClickListener(18, popup));
        MaterialButtonToggleGroup materialButtonToggleGroup = columnToggle;
         // Added after the saved choice is checked above, so that initial check happens before
         // this listener is in the group.
         materialButtonToggleGroup.s.add(new NortedorColumnsListener(this));
        // Runs last, once database and columnCount are both set.
        setupGrid();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up returns RESULT_OK with an intent for this activity carrying FLAG_ACTIVITY_CLEAR_TOP
        // and finishes; every item, including up, still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_OK, new Intent(this, NortedorSettingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
