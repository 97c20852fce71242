/*
 * Edits one alert sound and passes user actions to listeners that share its fields. onCreate
 * chooses the row from the intent's editMode and fills the trigger dropdown, scene field, file
 * name and volume bar from it. It then hooks the buttons to AlertSoundClickListener by index.
 * Picking a file runs through soundLauncher into the AudioPickerHelper, which calls back
 * onAudioSelected; that stores the path and resets the volume on the shared sound object.
 */
package com.mivivan.lorlara;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.appcompat.widget.Toolbar;

import app.chat.ui.AlertSoundClickListener;
import app.chat.ui.ItemClickDispatcher;
import app.chat.ui.SeekBarChangeDispatcher;
import app.chat.ui.ThemedActivity;
import app.database.DatabaseHelper;
import audio.AudioPickerHelper;
import audio.AudioSelectCallback;

import com.mivivan.lorlara.data.AlertSound;
import com.mivivan.lorlara.data.AlertSoundEvent;

import java.text.MessageFormat;

/**
 * Creates ("insert") or edits ("update", with the "selectedSound" extra) one row of the
 * alertsounds table: the trigger, the OBS scene name (param1), the audio file picked with the
 * document picker and its volume. AlertSoundClickListener saves, deletes, picks and plays.
 */
public class AlertSoundEditActivity extends ThemedActivity implements AudioSelectCallback {
    public static final int initialIndex = 0;
    /** The picker's answer goes to the AudioPickerHelper, which reports to onAudioSelected. */
    public final ActivityResultLauncher soundLauncher = registerForResult(new StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // If the picker is cancelled, or returns no intent, nothing is imported and
                    // the current file stays as it was.
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        audioPickerHelper.importAudio(result.getData().getData(), Build.VERSION.SDK_INT);
                    }
                }
            });
    public DatabaseHelper presenter2;
    public AudioPickerHelper audioPickerHelper;
    public String editMode;
    /**
     * The row shown on screen; onAudioSelected writes the picked file and volume into it.
     */
    public AlertSound sound;
    public ArrayAdapter<AlertSoundEvent> eventAdapter;
    public AutoCompleteTextView triggerDropdown;
    public EditText sceneInput;
    public TextView fileText;
    public SeekBar volumeBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_sound_edit);
        presenter2 = DatabaseHelper.getInstance(this);
        audioPickerHelper = new AudioPickerHelper(this, this, this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new AlertSoundClickListener(this, 0));
        triggerDropdown = findViewById(R.id.alertSoundTrigger);
        sceneInput = findViewById(R.id.alertSoundScene);
        fileText = findViewById(R.id.alertSoundFile);
        volumeBar = findViewById(R.id.alertSoundVolume);

        Intent intent = getIntent();
        editMode = intent.getStringExtra("editMode");
        // Only an exact "update" reads the selectedSound extra. Any other value, or none, starts a
        // blank AlertSound whose event id and volume are 0.
        if ("update".equals(editMode)) {
            toolbar.setTitle(getString(R.string.alert_sound_update));
            sound = (AlertSound) intent.getSerializableExtra("selectedSound");
        } else {
            toolbar.setTitle(getString(R.string.alert_sound_insert));
            sound = new AlertSound();
        }

        eventAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, AlertSoundEvent.getActions(this));
        triggerDropdown.setAdapter(eventAdapter);
        // The loop does not stop at a match, so if several events shared an id the last
        // description would be shown; with no match the dropdown stays empty. Passing false sets
        // the text without filtering, so the suggestion list does not pop open.
        for (int i = 0; i < eventAdapter.getCount(); i++) {
            if (eventAdapter.getItem(i).getEvent() == sound.getEventId()) {
                triggerDropdown.setText(eventAdapter.getItem(i).getDescription(), false);
            }
        }
        triggerDropdown.setOnItemClickListener(new ItemClickDispatcher(this, 0));
        sceneInput.setText(sound.getParam1());
        fileText.setText(sound.getAudioFile());
        // The bar runs from 0 to 100, the same range as the stored volume, so progress equals the
        // volume value with no scaling.
        volumeBar.setMax(100);
        volumeBar.setProgress(sound.getAudioVolume());
        volumeBar.setOnSeekBarChangeListener(new SeekBarChangeDispatcher(0, this));

        View deleteButton = findViewById(R.id.alertSoundDelete);
        // Only an exact "insert" hides the delete button; a missing editMode gets the insert title
        // but keeps a working delete button.
        if ("insert".equals(editMode)) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setOnClickListener(new AlertSoundClickListener(this, 1));
        }
        findViewById(R.id.alertSoundPick).setOnClickListener(new AlertSoundClickListener(this, 2));
        findViewById(R.id.alertSoundPlay).setOnClickListener(new AlertSoundClickListener(this, 3));
        findViewById(R.id.alertSoundSave).setOnClickListener(new AlertSoundClickListener(this, 4));
    }

    @Override
    public void onAudioSelected(String relativePath, String fileName, boolean required) {
        // A false required means the picked file was rejected; in that case the file name is
        // formatted into the message's placeholder and shown as a short toast.
        if (required) {
            // A new sound starts at the middle of the volume range, as the tier rewards do.
            sound.setAudioFile(relativePath);
            sound.setAudioVolume(50);
            volumeBar.setProgress(50);
            fileText.setText(fileName);
        } else {
            showToast(MessageFormat.format(getString(R.string.file_type_not_supported_exception_message), fileName));
        }
        // This is called in both branches, so the helper ends the selection whether the file was
        // kept or not.
        audioPickerHelper.finishSelection(this);
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
