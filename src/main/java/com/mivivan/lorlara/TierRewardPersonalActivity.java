/*
 * Shows the personal tier rewards stored in the database as a vertical list. onCreate gets the
 * database helper and sets up the toolbar with an up arrow and the add button. It then calls
 * setupRecyclerView, which reloads the rewards and builds a SoundAdapter over them. The adapter's
 * host and activeHost each get their own TierRewardPersonalResultCallback for this activity, the
 * same callback class that receives permissionLauncher results.
 */
package com.mivivan.lorlara;

import androidx.preference.PreferenceManager;

import app.adapters.SoundAdapter;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import java.util.ArrayList;
import java.util.Objects;

import app.chat.ui.ThemedActivity;
import app.chat.ui.TierRewardPersonalResultCallback;

import androidx.appcompat.app.ActionBar;

/**
 * Activity that lists the personal tier rewards
 */
public class TierRewardPersonalActivity extends ThemedActivity {

    /**
     * Raw list replaced by each setupRecyclerView call with the database result.
     */
    public ArrayList rewards;
    public DatabaseHelper databaseHelper;
    public static final int DEFAULT_VALUE = 0;

    /**
     * A field initializer, so the launcher exists before onCreate runs.
     */
    public final ActivityResultLauncher permissionLauncher = m(new StartActivityForResult(), new TierRewardPersonalResultCallback(this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(2131558460);
        // Must be set before setupRecyclerView, which reads databaseHelper.
        databaseHelper = DatabaseHelper.getInstance(this);
        Toolbar myToolbar = findViewById(2131362701);
        y(myToolbar);
        ActionBar ab = getSupportActionBar();
        Objects.requireNonNull(ab).show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button addRewardButton = findViewById(2131362692);
        addRewardButton.setOnClickListener(new F2.a_2(19, this));

        setupRecyclerView();
    }

    @Override
    public final boolean x() {
        onBackPressed();
        return true;
    }

    /**
     * Method used to populate the recycler view with existing personal tier rewards from the database
     */
    public final void setupRecyclerView() {
        rewards = databaseHelper.getTierRewards();
        RecyclerView rewardRecycler = findViewById(2131362694);
        RecyclerView.LayoutManager rewardLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rewardRecycler.setLayoutManager(rewardLayoutManager);
        // Create the adapter that shows the rewards from the supplied collection
        SoundAdapter rewardAdapter = new SoundAdapter(this, rewards);
        rewardRecycler.setAdapter(rewardAdapter);
        // Both callbacks are assigned after setAdapter, as two separate instances bound to this
        // activity.
        rewardAdapter.host = new TierRewardPersonalResultCallback(this);
        rewardAdapter.activeHost = new TierRewardPersonalResultCallback(this);
    }
}
