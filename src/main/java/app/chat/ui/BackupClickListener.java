/*
 * Serves the backup settings screen as both a change listener and a click listener. The change
 * handler ignores mode: turning the value on is allowed only when both the user id and
 * TWITCH_LOGIN are present, and then settings are uploaded at once; otherwise a toast is posted
 * and the change refused. Clicks use mode: 1 serializes the current settings to JSON and asks the
 * system to create a document, 2 asks for a JSON file, 3 uploads to the cloud, and any other
 * value, including 0, starts a cloud restore for premium users.
 */
package app.chat.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.preference.Preference;

import app.chat.util.ChatHostBase;
import app.database.RestoreBackupTask;
import events.ToastEvent;
import com.mivivan.lorlara.SettingsBackupActivity;
import com.mivivan.lorlara.data.ParameterSettings;

import java.io.Serializable;
import androidx.fragment.app.Fragment;
import org.greenrobot.eventbus.EventBus;

public final class BackupClickListener implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    public final SettingsBackupActivity.SettingsBackupFragment host;
    public final int mode;

    public BackupClickListener(SettingsBackupActivity.SettingsBackupFragment settingsBackupFragment, int i) {
        this.mode = i;
        this.host = settingsBackupFragment;
    }

    @Override
    public boolean a(Serializable serializable) {
        SettingsBackupActivity.SettingsBackupFragment fragment = this.host;
        fragment.getClass();
        boolean z = true;
        // Turning the value off is accepted without any check; only turning it on needs a user id
        // and a login.
        if (((Boolean) serializable).booleanValue()) {
            String string = fragment.sharedPreferences.getString("TWITCH_LOGIN", "");
            // A missing TWITCH_LOGIN reads as empty, so either empty value refuses the change.
            if (!fragment.streambuddyUserID.isEmpty() && !string.isEmpty()) {
                fragment.uploadSettingsToCloud();
            } else {
                EventBus.getDefault().post(new ToastEvent(fragment.m(2131952166), 0));
                z = false;
            }
        }
        return z;
    }

    @Override
    public void d(Preference preference) {
        switch (mode) {
            case 1:
                SettingsBackupActivity.SettingsBackupFragment fragment = this.host;
                ParameterSettings parameterSettings = ChatHostBase.buildParameterSettings(fragment.i());
                // The JSON is kept on the fragment rather than in the intent, so it outlives the
                // document picker round trip tagged with request code 101.
                fragment.backupJsonToWrite = new com.google.gson.Gson().toJson(parameterSettings);
                try {
                    Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("application/json");
                    intent.putExtra("android.intent.extra.TITLE", "StreamBuddyBackup.json");
                    fragment.T(intent, 101);
                } catch (ActivityNotFoundException unused) {
                    // A device with no app for the request gets a toast instead of an uncaught
                    // exception.
                    EventBus.getDefault().post(new ToastEvent(fragment.m(2131952155), 0));
                }
                return;
            case 2:
                Fragment fragment2 = this.host;
                fragment2.getClass();
                try {
                    Intent intent2 = new Intent("android.intent.action.GET_CONTENT");
                    intent2.addCategory("android.intent.category.OPENABLE");
                    intent2.setType("application/json");
                    // Request code 201 tells this pick apart from the backup document's 101 when
                    // results come back.
                    fragment2.T(Intent.createChooser(intent2, fragment2.m(2131952169)), 201);
                } catch (ActivityNotFoundException unused2) {
                    EventBus.getDefault().post(new ToastEvent(fragment2.m(2131952155), 0));
                }
                return;
            case 3:
                this.host.uploadSettingsToCloud();
                return;
            default:
                SettingsBackupActivity.SettingsBackupFragment fragment3 = this.host;
                // Without premiumFlag only a toast is posted and no restore starts.
                if (!fragment3.premiumFlag) {
                    EventBus.getDefault().post(new ToastEvent(fragment3.m(2131952157), -1));
                } else {
                    // RestoreBackupTask runs on a new plain thread, off the UI thread, with the
                    // context, the user id and true.
                    new Thread(new RestoreBackupTask(fragment3.i(), fragment3.streambuddyUserID, true)).start();
                }
                return;
        }
    }
}
