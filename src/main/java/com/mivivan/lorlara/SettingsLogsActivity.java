/*
 * Lists stored log entries from the database in a vertical RecyclerView, with copy and save
 * actions wired through LogsActionClickListener modes 0 and 1. A single-thread scheduler runs
 * refreshTask first after 5 seconds and then 10 seconds after each run ends, until onDestroy shuts
 * it down. For request code 103, onActivityResult writes the current logText to the document URI
 * it receives.
 */
package com.mivivan.lorlara;

import org.greenrobot.eventbus.EventBus;

import androidx.preference.PreferenceManager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ui.LogAdapter;
import app.chat.ui.LogsActionClickListener;
import app.chat.ui.ThemedActivity;
import app.database.DatabaseHelper;
import app.dispatch.DispatchRunnable;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import events.LogEvent;

public class SettingsLogsActivity extends ThemedActivity {
    public static final int DEFAULT_INT = 0;
    /**
     * Created in onCreate and shut down in onDestroy; with one thread, refresh runs never overlap.
     */
    public ScheduledExecutorService refreshExecutor;
    public DatabaseHelper logStore;
    public LogAdapter adapter;
    public String logText;
    public final DispatchRunnable refreshTask = new DispatchRunnable(18, this);

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 103 with RESULT_OK and a non-null URI is handled; any other result is left
        // to the superclass call above.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            String logOutput = logText;

            try {
                OutputStream outputStream = getContentResolver().openOutputStream(uri);
                // OutputStreamWriter without a charset encodes with the platform default charset.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));

                writer.write(logOutput);
                writer.flush();
                writer.close();
            } catch (IOException e) {
                // A write failure is not shown on screen; it is posted as a LogEvent on the
                // default EventBus with the exception message.
                EventBus.getDefault().post(new LogEvent("TWITCH", "LOG", MessageFormat.format("Exception writing to file: {0}", e.getMessage())));
            }

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(2131558452);
        setSupportActionBar(findViewById(R.id.toolbar));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        logStore = DatabaseHelper.getInstance(this);
        RecyclerView recyclerView = findViewById(R.id.log_recycler_view);
        ArrayList logs = logStore.getLogs();
        this.adapter = new LogAdapter(this, logs);
        recyclerView.setAdapter(adapter);
        // With no item animator, rows are redrawn without animation when the list changes.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        findViewById(R.id.log_copy_entries).setOnClickListener(new LogsActionClickListener(this, 0));
        findViewById(R.id.log_save_entries).setOnClickListener(new LogsActionClickListener(this, 1));
        refreshExecutor = Executors.newSingleThreadScheduledExecutor();
        // The first run is 5 s after onCreate; later runs start 10 s after the previous one ends,
        // on the executor's thread rather than the main thread.
        refreshExecutor.scheduleWithFixedDelay(refreshTask, 5L, 10L, TimeUnit.SECONDS);
    }

    @Override
    public final void onDestroy() {
        // shutdownNow cancels pending runs and interrupts one in progress; the null check skips
        // shutdown if onCreate never created the executor.
        if (refreshExecutor != null) refreshExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
