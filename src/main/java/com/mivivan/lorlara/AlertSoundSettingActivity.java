/*
 * Lists the alert sounds stored in the local database and lets the user add more. onCreate sets up
 * the toolbar, asks for audio read access if it is missing, wires the add button, and then calls
 * loadAlertSounds. loadAlertSounds reads every row into the sounds list and attaches a fresh
 * SoundAdapter. Permission answers come back through onRequestPermissionsResult under request code
 * 101. When the screen is destroyed, a RELOAD_ALERT_SOUNDS tag is handed to a helper together with
 * the default EventBus.
 */
package com.mivivan.lorlara;

import androidx.core.content.ContextCompat;

import androidx.preference.PreferenceManager;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.data.AlertSound;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import org.greenrobot.eventbus.EventBus;

import listeners.ActivityClickListener;

import app.chat.ui.AlertSoundSettingCallback;
import app.chat.ui.ThemedActivity;

import app.adapters.SoundAdapter;

import app.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AlertSoundSettingActivity extends ThemedActivity {
    public static final int defaultCode = 0;
    public DatabaseHelper databaseHelper;
    public ArrayList<AlertSound> sounds;
    /**
     * Created as a field initializer, so it exists from construction onward; its callback holds
     * this activity.
     */
    public final ActivityResultLauncher permissionLauncher = registerForResult(new StartActivityForResult(), new AlertSoundSettingCallback(this));

    /**
     * Collects only the permissions not yet held and asks for them in one request; checkPermission
     * returns -1 (PERMISSION_DENIED) for those. When all are held, no dialog is shown and
     * onRequestPermissionsResult is not reached. For example, with READ_MEDIA_AUDIO already
     * granted the list stays empty and nothing is requested.
     */
    public final void requestMissingPermissions(String[] permissions) {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkPermission(this, permission) == -1) {
                missingPermissions.add(permission);
            }
        }

        if (!missingPermissions.isEmpty()) {
            // Code 101 must match the check in onRequestPermissionsResult.
            requestPermissions(missingPermissions.toArray(new String[0]), 101);
        }
    }

    /**
     * Needs databaseHelper to be set first, as onCreate does before calling it. Each call replaces
     * the sounds list and builds a new adapter, so the list shows the table as it was at call
     * time.
     */
    public final void loadAlertSounds() {
        DatabaseHelper db = databaseHelper;
        ArrayList<AlertSound> items = new ArrayList<>();
        SQLiteDatabase query = db.getReadableDatabase();
        // Ordering by id keeps list positions stable: rows with ids 3, 1 and 7 appear as 1, 3, 7.
        String queryStr = "SELECT  * FROM alertsounds ORDER BY id ASC";
        Cursor cursor = query.rawQuery(queryStr, null);
        // An empty table makes moveToFirst false, so the loop is skipped and an empty list is
        // still bound to the view.
        if (cursor.moveToFirst()) {
            do {
                AlertSound alert = new AlertSound();
                alert.setId(cursor.getInt(cursor.getColumnIndex("id")));
                // The actiontype column is stored as the sound's event id.
                alert.setEventId(cursor.getInt(cursor.getColumnIndex("actiontype")));
                alert.setAudioFile(cursor.getString(cursor.getColumnIndex("audiofile")));
                alert.setAudioVolume(cursor.getInt(cursor.getColumnIndex("audiovolume")));
                alert.setParam1(cursor.getString(cursor.getColumnIndex("param1")));
                alert.setParam2(cursor.getString(cursor.getColumnIndex("param2")));
                alert.setParam3(cursor.getString(cursor.getColumnIndex("param3")));
                alert.setParam4(cursor.getString(cursor.getColumnIndex("param4")));
                alert.setParam5(cursor.getString(cursor.getColumnIndex("param5")));
                items.add(alert);
            } while (cursor.moveToNext());
        }
        // Closed once every row has been copied into AlertSound objects, which no longer need the
        // cursor.
        cursor.close();

        sounds = items;

        RecyclerView recyclerView = findViewById(R.id.soundsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        SoundAdapter adapter = new SoundAdapter(this, sounds);
        recyclerView.setAdapter(adapter);
        // Each adapter hook gets its own callback instance bound to this activity.
        adapter.host = new AlertSoundSettingCallback(this);
        adapter.activeHost = new AlertSoundSettingCallback(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(R.layout.activity_alert_sound_setting);
        // Must run before loadAlertSounds below, which reads this field.
        databaseHelper = DatabaseHelper.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Android 13 (API 33) split out media access, so audio files need READ_MEDIA_AUDIO there
        // and READ_EXTERNAL_STORAGE on older versions.
        if (Build.VERSION.SDK_INT >= 33) {
            requestMissingPermissions(new String[] {Manifest.permission.READ_MEDIA_AUDIO});
        } else {
            requestMissingPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE});
        }

        Button add = findViewById(R.id.addSound);
        add.setOnClickListener(new ActivityClickListener(4, this));

        loadAlertSounds();
    }

    @Override
    public final void onDestroy() {
        A2_2.r("STREAM_BUDDY", "RELOAD_ALERT_SOUNDS", EventBus.getDefault());
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // Only the first result is read; onCreate always requests exactly one permission, so
            // that is the one asked for. An empty array, as when the request is interrupted,
            // counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.obs_permission_granted), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.obs_permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like the back button; returning true marks the navigation
        // as handled.
        onBackPressed();
        return true;
    }
}
