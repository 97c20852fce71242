/*
 * Screen for creating or editing a TierReward, chosen by the "editMode" intent extra. With
 * "update" it loads the serialized "selectedReward" and shows its user ID, tier and audio volume;
 * with any other value it starts from a new TierReward. onCreate fills the views first and only
 * then attaches the click, dropdown and seek-bar listeners, giving each TierRewardClickListener
 * its own integer. The activity is its own AudioSelectCallback, so a picked audio file arrives in
 * onAudioSelected, which updates the shared reward and the seek bar and reports problems through
 * showSnackbar.
 */
package com.mivivan.lorlara;

import listeners.RefreshListener;

import audio.AudioPickerHelper;
import audio.AudioSelectCallback;

import feedback.MessageBar;

import androidx.preference.PreferenceManager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import actions.MessageAction;

import app.chat.ui.SeekBarChangeDispatcher;
import app.chat.ui.TierRewardClickListener;
import app.chat.ui.VoiceSelectListener;
import app.database.DatabaseHelper;

import com.mivivan.lorlara.data.TierReward;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import androidx.appcompat.app.AppCompatActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Objects;

import androidx.appcompat.app.ActionBar;

public class TierRewardsEditRewardActivity extends AppCompatActivity implements AudioSelectCallback {
    public static final int DEFAULT_MODE = 0;
    /**
     * Built as a field initializer, so it exists before onCreate runs.
     */
    public final ActivityResultLauncher audioFilePicker =
            m(new StartActivityForResult(), new RefreshListener(17, this));
    public DatabaseHelper dataStore;
    public TextView userIdView;
    public String mode;
    public TierReward reward;
    public AudioPickerHelper audioPickerHelper;
    public AutoCompleteTextView tierInput;
    public SharedPreferences preferences;
    public SeekBar volumeSeekBar;

    /**
     * When required is true, the relative path becomes the reward's audio file and the volume
     * resets to 50, half of the seek bar's maximum of 100. Otherwise the file name is reported as
     * unsupported. finishSelection runs in both cases.
     */
    @Override
    public void onAudioSelected(String relativePath, String fileName, boolean required) {

        if (required) {
            // The path is shown as a message only when the DEBUG_MODE preference is on, and that
            // preference defaults to off.
            if (preferences.getBoolean("DEBUG_MODE", false))
                showSnackbar(relativePath);

            reward.setAudioFile(relativePath);
            reward.setAudioVolume(50);
            // Keeps the seek bar in step with the reward; when the value changes, setProgress
            // notifies the SeekBarChangeDispatcher attached in onCreate.
            volumeSeekBar.setProgress(reward.getAudioVolume());

        } else {
            // MessageFormat inserts fileName into the localized message pattern.
            showSnackbar(MessageFormat.format(
                    getString(R.string.file_type_not_supported_exception_message), fileName));
        }

        audioPickerHelper.finishSelection(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(R.layout.activity_tier_rewards_edit_reward);
        // The activity fills all three arguments, and it is also the AudioSelectCallback.
        audioPickerHelper = new AudioPickerHelper(this, this, this);
        dataStore = DatabaseHelper.getInstance(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        y(toolbar);

        ActionBar ab = getSupportActionBar();
        // Throws if no support action bar is set, so onCreate stops before the display options
        // below are used.
        Objects.requireNonNull(ab);
        ab.show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // This extra must be present, because equals is called on the value directly and a missing
        // extra throws.
        mode = intent.getStringExtra("editMode");

        userIdView = findViewById(R.id.tier_reward_user_id);

        tierInput = findViewById(R.id.tier_reward_tier_dropdown);
        volumeSeekBar = findViewById(R.id.tier_reward_audio_volume_seek_bar);

        // The views are filled before any listener is attached below, so setting the stored volume
        // here does not reach the SeekBarChangeDispatcher.
        if (mode.equals("update")) {
            toolbar.setTitle(getResources().getString(R.string.tier_rewards_update));
            // Expects a TierReward under "selectedReward"; the cast throws ClassCastException for
            // any other type.
            reward = (TierReward) intent.getSerializableExtra("selectedReward");

            userIdView.setText(reward.getUserId());
            tierInput.setText(reward.getTier());
            volumeSeekBar.setProgress(reward.getAudioVolume());
        } else {
            toolbar.setTitle(getResources().getString(R.string.tier_rewards_insert));
            reward = new TierReward();
        }

        Button deleteBtn = findViewById(R.id.tier_rewards_delete_reward_button);
        // The delete button is hidden only for "insert"; every other mode keeps it and gives it a
        // click listener.
        if (mode.equals("insert"))
            deleteBtn.setVisibility(View.GONE);
        else
            deleteBtn.setOnClickListener(new TierRewardClickListener(this, 0));

        // Add menu items to the subscription type dropdown
        ArrayList<String> tiers = new ArrayList<>();
        // Only these two tiers are offered; in update mode the stored tier was already set as the
        // field's text.
        tiers.add("Tier 2");
        tiers.add("Tier 3");
        ArrayAdapter tierAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, tiers);
        tierInput.setAdapter(tierAdapter);
        tierInput.setOnItemClickListener(new VoiceSelectListener(this, tierAdapter, 2));

        LinearLayout selectReward = findViewById(R.id.tier_reward_select_a_voice);
        selectReward.setOnClickListener(new TierRewardClickListener(this, 1));

        ImageView previewVoiceBtn = findViewById(R.id.tier_reward_preview_voice_button);
        previewVoiceBtn.setOnClickListener(new TierRewardClickListener(this, 2));

        // Volume runs from 0 to 100, matching the 50 set when audio is picked.
        volumeSeekBar.setMax(100);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeDispatcher(1, this));

        Button saveBtn = findViewById(R.id.tier_rewards_save_reward_button);
        saveBtn.setOnClickListener(new TierRewardClickListener(this, 3));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen without saving; the item still goes to the
            // superclass, and its result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new MessageBar on each call, anchored to the root layout, with the localized undo
     * text as its action label and a MessageAction as its listener.
     */
    public void showSnackbar(String message) {
        ConstraintLayout rootLayout = findViewById(R.id.tier_rewards_edit_reward_root);

        MessageBar messageBar = new MessageBar(this);
        messageBar.setAnchor(rootLayout);
        messageBar.setMessage(message);
        String snackbarText = getString(R.string.undo);
        MessageAction callback = new MessageAction(10);

        messageBar.actionText = snackbarText;
        messageBar.actionListener = callback;
        messageBar.build().show();
    }
}
