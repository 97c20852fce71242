/*
 * Covers two flows against BackendStandIn. In the first, a premium user is registered through
 * LoginTask to get the user id that backups are stored under. Cloud backup is then turned on from
 * SettingsBackupActivity, a setting is changed, and a restore must bring the old value back. In
 * the second, feedback is typed into the dialog that SettingsActivity's feedback preference opens,
 * and the backend must record it with the stored user id.
 */
package com.mivivan.lorlara;

import static com.mivivan.lorlara.BackgroundServiceKickTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.database.LoginTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIn;
import standin.backend.BackendStandIn;

/**
 * The backup screen's cloud backup and restore against the backend stand-in, for a premium user: the
 * launcher's start resets premium, then the test stores it as a paying user's purchase would.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudBackupTest {
    private StandIn standIn;
    private ActivityController<MainActivity> main;

    @After
    public void stop() {
        // main is only built in the backup test, so it is null after the feedback test.
        if (main != null) {
            main.destroy();
        }
        standIn.close();
    }

    @Test
    public void aPremiumUsersCloudBackupIsCreatedAndRestored() throws Exception {
        standIn = StandIn.start();
        BackendStandIn backend = standIn.backend();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // CHAT_ACTION_MENTION set to true is the value the restore must bring back later. Premium
        // is committed after MainActivity's setup, which would otherwise reset it.
        prefs.edit().putBoolean("PREMIUM_SUBSCRIPTION", true).putString("TWITCH_LOGIN", "streamer").putBoolean("CHAT_ACTION_MENTION", true).commit();
        // BackgroundService's registration with the backend gives the user id.
        new LoginTask(null, "streamer", "", null, true, false, prefs).run();
        // This id is the key that backend.backup is queried with below. It is read after run()
        // returns, on the test thread.
        String userId = prefs.getString("STREAMBUDDY_USER_ID", null);

        SettingsBackupActivity activity = Robolectric.buildActivity(SettingsBackupActivity.class).setup().get();
        SettingsBackupActivity.SettingsBackupFragment screen = (SettingsBackupActivity.SettingsBackupFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.frameContent);
        // The not-exists summary shows that the screen has asked the backend and found no backup
        // for this user.
        waitFor("no cloud backup yet", () -> activity.getString(R.string.cloud_backup_not_exists).equals(String.valueOf(screen.cloudImportPreference.getSummary())));
        // Turning cloud backup on uploads the settings; the screen then shows the backup's date.
        screen.findPreference("CLOUD_BACKUP_ENABLED").performClick();
        // Both must hold: the backend stores a backup under the user id, and the screen has set
        // premiumFlag to TRUE while showing the backup's date.
        waitFor("the backup and its date on the screen", () -> backend.backup(userId) != null && Boolean.TRUE.equals(screen.premiumFlag));
        assertTrue(prefs.getBoolean("CLOUD_BACKUP_ENABLED", false));

        // Flipping the setting after the upload means only the restore can set it back to true.
        prefs.edit().putBoolean("CHAT_ACTION_MENTION", false).commit();
        screen.findPreference("cloudimport").performClick();
        // The restore finishes asynchronously. The wait ends once the preference reads true again,
        // which the uploaded backup held.
        waitFor("the restored setting", () -> prefs.getBoolean("CHAT_ACTION_MENTION", false));
    }

    @Test
    public void feedbackFromTheSettingsHubReachesTheBackend() throws Exception {
        standIn = StandIn.start();
        // The user id is written directly instead of registering. "42" is what the feedback
        // record's first element must equal.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("STREAMBUDDY_USER_ID", "42").commit();
        SettingsActivity hub = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Running pending main-looper work lets the settings fragment attach before it is looked
        // up in frameContent.
        ShadowLooper.idleMainLooper();
        ((PreferenceFragmentCompat) hub.getSupportFragmentManager().findFragmentById(R.id.frameContent)).findPreference("feedback").performClick();
        // Lets the click's dialog be shown, so getLatestDialog returns the feedback dialog.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.streamtip_message)).setText("Great app");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the feedback", () -> !standIn.backend().feedback().isEmpty());
        // Each feedback entry is an array holding the user id and then the message.
        assertArrayEquals(new String[] {"42", "Great app"}, standIn.backend().feedback().get(0));
    }
}
