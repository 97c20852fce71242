/*
 * Watches the login WebView for the redirect to localhost that ends the Twitch sign-in. On that
 * redirect it first checks the query for an error. Otherwise it pulls the access token out of the
 * URL fragment with the activity's pattern, stores it in default preferences and starts a
 * background task with the match. A missing token or an error posts a LOGGED_OUT event. Once that
 * redirect is seen, the activity finishes and the redirect itself is not loaded.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.LoginTwitchActivity;

import app.tasks.TaskRunner;
import events.LogEvent;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import org.greenrobot.eventbus.EventBus;
import androidx.preference.PreferenceManager;

public final class TwitchLoginWebViewClient extends WebViewClient {

	public final LoginTwitchActivity activity;

	public TwitchLoginWebViewClient(LoginTwitchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
		// Returning true tells the system the app handled it, whether the renderer crashed or was
		// killed for memory; the dead WebView is detached and destroyed so it is not used again.
		if(view != null) {
			((ViewGroup)view.getParent()).removeView(view);
			view.destroy();
		}
		return true;

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LoginTwitchActivity activity = this.activity;
		// Other URLs return false, so the WebView loads them itself and the login pages navigate
		// normally.
		if(!url.startsWith("http://localhost")) return false;
		
		try {
			// Query pairs are split on & and then on =, so error=access_denied&state=x gives the
			// keys error and state.
			Map<String, String> params = new HashMap<>();
			String query = new URI(url).getQuery();
			if (query != null) {
				String[] parameters = query.split("&");
				
				for (String parameter : parameters) {
					String[] kv = parameter.split("=");
					params.put(kv[0], kv[1]);
				}
			}
			
			if(params.containsKey("error")) {
				activity.setResult(Activity.RESULT_CANCELED, new Intent());
				EventBus.getDefault().post(new LogEvent("TWITCH", "LOGGED_OUT", ""));
			} else {
				// With no error, the token is searched for in the fragment after #, not in the
				// query; group 1 of the match is what gets stored as TWITCH_OAUTH.
				String fragment = Uri.parse(url).getFragment();
				Matcher matcher = LoginTwitchActivity.ACCESS_TOKEN_PATTERN.matcher(fragment);
				if (matcher.find()) {
					// The task receives this client and the matcher, and it starts on its own
					// thread before the preference write.
					new Thread(new TaskRunner(this, 16, matcher)).start();
					
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
					editor.putString("TWITCH_OAUTH", matcher.group(1));
					editor.apply();
					activity.setResult(Activity.RESULT_OK, new Intent(activity, LoginTwitchActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				} else {
					activity.setResult(Activity.RESULT_CANCELED, new Intent());
					EventBus.getDefault().post(new LogEvent("TWITCH", "LOGGED_OUT", ""));
				}

			}
		} catch (Exception e) {
			// Errors are logged and reported, but no result is set here; the activity still
			// finishes below.
			EventBus.getDefault().post(new LogEvent("TWITCH", "LOG", A2_2.f(e, new StringBuilder("Exception during login: "))));
			app.crashlytics.CrashReporter.getInstance().recordException(e);
		}
		activity.finish();
		return true;
	}
}
