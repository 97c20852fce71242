/*
 * Lists the stream tabs stored in the database in a vertical RecyclerView with a drag helper
 * attached. onCreate sets up the toolbar with an up arrow and wires the new-tab icon and add
 * button to TabClickListener with modes 0 and 1. It adds an ErrorTextFragment on first creation,
 * then loads the tabs through setupRecyclerView. setupRecyclerView replaces the tabs field with a
 * fresh database list and builds the adapter and touch helper on it. A TabResultListener for this
 * activity is given both to editTabLauncher and to the adapter.
 */
package com.mivivan.lorlara;

import androidx.preference.PreferenceManager;

import app.adapters.TabAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivan.lorlara.data.Tab;

import app.database.DatabaseHelper;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import java.util.ArrayList;
import java.util.Objects;

import androidx.fragment.app.FragmentManager;

import app.chat.ui.ErrorTextFragment;
import app.chat.ui.TabClickListener;
import app.chat.ui.TabDragCallback;
import app.chat.ui.TabHost;
import app.chat.ui.TabResultListener;
import app.chat.ui.ThemedActivity;

import androidx.appcompat.app.ActionBar;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.fragment.app.BackStackRecord;

/**
 * Activity that lists the stream tabs.
 */
public class TabActivity extends ThemedActivity implements TabHost {

    public Tab selectedTab;
    public DatabaseHelper tabRepository;
    /**
     * Starts empty and is replaced by each setupRecyclerView call with the list the adapter is
     * built on.
     */
    public ArrayList<Tab> tabs = new ArrayList<>();
    /**
     * Each setupRecyclerView call replaces it with a new helper attached to the recycler.
     */
    public ItemTouchHelper itemTouchHelper;
    /**
     * A field initializer, so the launcher exists before onCreate runs.
     */
    public final ActivityResultLauncher editTabLauncher = m(new StartActivityForResult(), new TabResultListener(this));
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(2131558458);
        Toolbar myToolbar = findViewById(2131362701);
        y(myToolbar);
        ActionBar ab = getSupportActionBar();
        // requireNonNull throws NullPointerException when no action bar is available, instead of
        // failing on the next line.
        Objects.requireNonNull(ab).show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView newTabIcon = findViewById(2131362702);
        newTabIcon.setOnClickListener(new TabClickListener(this, DEFAULT_VALUE));

        // The fragment is added only without saved state. After recreation the fragment manager
        // restores it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = p();
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.h(2131361948, new ErrorTextFragment());
            transaction.d(false);
        }

        // Must be assigned before setupRecyclerView, which reads tabRepository.
        tabRepository = DatabaseHelper.getInstance(this);
        setupRecyclerView();

        Button addTabButton = this.findViewById(2131361943);
        addTabButton.setOnClickListener(new TabClickListener(this, 1));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation returns RESULT_OK (-1) with a CLEAR_TOP intent for this activity and
        // finishes. super is still called for every item.
        if (item.getItemId() == android.R.id.home) {
            // Report an OK result and close
            Intent playerIntent = new Intent(this, TabActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(-1, playerIntent);
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Method used to populate the recycler view with existing stream tabs from the database
     */
    public final void setupRecyclerView() {
        // Each call reloads from the database and rebuilds the adapter and touch helper.
        tabs = tabRepository.getBrowserSources();
        RecyclerView tabRecycler = findViewById(2131361949);
        // Create the adapter that shows the tabs from the supplied collection
        TabAdapter tabAdapter = new TabAdapter(this, tabs, new TabResultListener(this));
        // Attach the item touch helper
        TabDragCallback tabDrag = new TabDragCallback(tabAdapter);
        itemTouchHelper = new ItemTouchHelper(tabDrag);
        itemTouchHelper.attachToRecyclerView(tabRecycler);
        tabRecycler.setAdapter(tabAdapter);
        // A null item animator turns off RecyclerView's default change animations.
        tabRecycler.setItemAnimator(null);
        RecyclerView.LayoutManager tabLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        tabRecycler.setLayoutManager(tabLayoutManager);
    }
}
