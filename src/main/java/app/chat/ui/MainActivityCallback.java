package app.chat.ui;

import com.mivivan.lorlara.MainActivity;
import com.mivivan.lorlara.data.ParameterSettings;

import app.chat.util.ChatHostBase;
import app.util.CommonUtils;

/**
 * Handles the billing connection result and the settings activity result for MainActivity.
 */
public final class MainActivityCallback implements e.b_2, M0.a_2 {

	public final MainActivity activity;

	public MainActivityCallback(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void a(M0.g_2 billingResult) {
		int i = MainActivity.DEFAULT_VALUE;
		MainActivity activity = this.activity;
		// Response code 0 turns premium on; any other code leaves the state unchanged.
		if (billingResult.a == 0) {
			activity.applyPremiumState(true);
		}
	}

	@Override
	public void l(Object obj) {
		e.a_2 activityResult = (e.a_2) obj;
		int i = MainActivity.DEFAULT_VALUE;
		MainActivity activity = this.activity;
		// -1 is Activity.RESULT_OK; other results leave settings untouched.
		if (activityResult.q != -1) return;
		activity.applySettings();
		boolean cloudBackupEnabled = activity.prefs.getBoolean("CLOUD_BACKUP_ENABLED", false);
		String userId = activity.prefs.getString("STREAMBUDDY_USER_ID", null);
		// Settings are uploaded only when cloud backup is enabled and a user id is stored.
		if (cloudBackupEnabled && userId != null) {
			ParameterSettings parameterSettings = ChatHostBase.buildParameterSettings(activity.getBaseContext());
			String settingsJson = new E3.l_2().k(parameterSettings);
			CommonUtils.runInBackground(activity.getApplicationContext(), userId, settingsJson);
		}
	}
}
