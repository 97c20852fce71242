/*
 * Shows channel points rewards in a vertical list. onCreate reads the stored Twitch token and
 * channel id from preferences. A worker thread then runs SnoozeAdTask on a shared list and posts
 * back to the UI thread. There, a RewardsHolder built from that list is attached as the adapter's
 * listener and the RecyclerView gets the adapter.
 */
package com.mivivan.lorlara;

import rewards.RewardsHolder;

import app.crashlytics.CrashReporter;

import app.lorlara.tasks.SnoozeAdTask;

import androidx.preference.PreferenceManager;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ui.RewardAdapter;
import app.chat.ui.ThemedActivity;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public class ChannelPointsActivity extends ThemedActivity {
    public RecyclerView recyclerView;
    public RewardAdapter adapter;
    public SharedPreferences prefs;
    public String oauthToken;
    public String channelId;
    public String clientId;
    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(R.layout.activity_channel_points);
        Toolbar toolbar = findViewById(R.id.channelPointsToolbar);
        setToolbar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = findViewById(R.id.rewardsRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        clientId = "YOUR_TWITCH_CLIENT_ID";
        // The token is null when no Twitch login is stored; the channel id falls back to an empty
        // string.
        oauthToken = prefs.getString("TWITCH_OAUTH", null);
        channelId = prefs.getString("TWITCH_CHANNEL_ID", "");

        // Written by the task on the worker thread and read on the UI thread only after
        // runOnUiThread is called, which happens after the task returns.
        final ArrayList rewardsList = new ArrayList<>();
        // The task counts this down once the rewards list is filled or the fetch failed; the
        // thread that runs it hands the list over afterwards, so nothing waits on it.
        final CountDownLatch latch = new CountDownLatch(1);

        // The rewards are fetched off the UI thread, which then gets the list.
        new Thread(() -> {
            // run is called directly rather than started, so the task finishes on this worker
            // thread before the UI step is queued.
            new SnoozeAdTask(this, rewardsList, latch, 3).run();
            runOnUiThread(() -> {
                try {
                    adapter.listener = new RewardsHolder(this, 2, rewardsList);
                    recyclerView.setAdapter(adapter);
                } catch (Exception e) {
                    CrashReporter.getInstance().report(e);
                }
            });
        }).start();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
