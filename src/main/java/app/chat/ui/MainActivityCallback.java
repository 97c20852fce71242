/*
 * Serves MainActivity as two callbacks. As a billing acknowledgement listener, it switches premium
 * mode on after a successful acknowledgement. As an activity-result handler, it reapplies
 * settings. When cloud backup is on and a user id is stored, it also uploads the settings as JSON
 * in the background.
 */
package app.chat.ui;

import com.mivivan.lorlara.MainActivity;
import com.mivivan.lorlara.data.ParameterSettings;

import app.chat.util.ChatHostBase;
import app.util.CommonUtils;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;

public final class MainActivityCallback implements ActivityResultCallback, com.android.billingclient.api.AcknowledgePurchaseResponseListener {

	public final MainActivity activity;

	public MainActivityCallback(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void a(com.android.billingclient.api.BillingResult billingResult) {
		int i = MainActivity.DEFAULT_VALUE;
		MainActivity activity = this.activity;
		// Response code 0 is the billing library's OK; any other code leaves the premium state
		// untouched.
		if (billingResult.a == 0) {
			activity.applyPremiumState(true);
		}
	}

	@Override
	public void onActivityResult(Object obj) {
		ActivityResult activityResult = (ActivityResult) obj;
		int i = MainActivity.DEFAULT_VALUE;
		MainActivity activity = this.activity;
		// -1 is Activity.RESULT_OK, so a screen closed any other way changes nothing.
		if (activityResult.getResultCode() != -1) return;
		activity.applySettings();
		boolean cloudBackupEnabled = activity.prefs.getBoolean("CLOUD_BACKUP_ENABLED", false);
		String userId = activity.prefs.getString("STREAMBUDDY_USER_ID", null);
		// Backup runs only when the flag is set and a user id was saved; otherwise settings are
		// only applied locally.
		if (cloudBackupEnabled && userId != null) {
			ParameterSettings parameterSettings = ChatHostBase.buildParameterSettings(activity.getBaseContext());
			String settingsJson = new com.google.gson.Gson().toJson(parameterSettings);
			CommonUtils.runInBackground(activity.getApplicationContext(), userId, settingsJson);
		}
	}
}
