/*
 * Looks up a YouTube channel through the Data API and stores its id, handle, name and thumbnail in
 * the activity's preferences, then finishes the login activity with OK. The response body is read
 * line by line into one string, parsed with Gson into ChannelListReponse, and only the first item
 * is used. An empty result hands control to the UI thread through DispatchRunnable. Errors are
 * only logged, which leaves the activity open.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.LoginYoutubeActivity;
import com.mivivan.lorlara.data.youtube.Channel;
import com.mivivan.lorlara.data.youtube.ChannelListReponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;

import app.dispatch.DispatchRunnable;
import events.LogEvent;
import org.greenrobot.eventbus.EventBus;

public final class YoutubeChannelFetcher implements Runnable {

	public final boolean connectAll;
	public final LoginYoutubeActivity activity;

	public YoutubeChannelFetcher(LoginYoutubeActivity activity, boolean connect_all) {
		this.activity = activity;
		this.connectAll = connect_all;
	}

	@Override
	public void run() {
		boolean connectAll = this.connectAll;
		int i = LoginYoutubeActivity.NO_FLAGS;
		LoginYoutubeActivity params = this.activity;
		
		try {
			// MessageFormat fills {0} with the activity's apiKey; each %2C is an already-encoded
			// comma between the requested parts.
			URL url = new URL(MessageFormat.format("https://youtube.googleapis.com/youtube/v3/channels?part=snippet%2CcontentDetails%2Cstatistics&forHandle={0}&key=YOUR_API_KEY", params.apiKey));
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			            

    		// getInputStream throws an IOException for HTTP error statuses, which sends those
    		// failures to the first catch.
    		BufferedReader in = new BufferedReader(
				new InputStreamReader(con.getInputStream()));
			String line;
			StringBuilder response = new StringBuilder();

			// readLine strips line breaks, which JSON does not need, so the lines are simply
			// concatenated.
			while ((line = in.readLine()) != null) {
				response.append(line);
			}

			in.close();
			con.disconnect();
			com.google.gson.JsonObject element = parsing.JsonUtil.parseString(response.toString()).getAsJsonObject();
			ChannelListReponse channelListReponse = (ChannelListReponse) new com.google.gson.Gson().fromJson(element, ChannelListReponse.class);
			
			// totalResults decides success; when it is positive, only the first entry of items is
			// read and saved.
			if (channelListReponse.getPageInfo().getTotalResults() > 0) {
				Channel channel = channelListReponse.getItems()[0];
				SharedPreferences.Editor editor = params.prefs.edit();
				editor.putString("YT_CHANNELID", channel.getId());
				// YT_USERNAME is the custom URL with every @ removed, so @name becomes name, while
				// YT_HANDLE keeps the @.
				editor.putString("YT_USERNAME", channel.getSnippet().getCustomUrl().replace("@",""));
				editor.putString("YT_HANDLE", channel.getSnippet().getCustomUrl());
				editor.putString("YT_PROFILE_IMAGE_URL", channel.getSnippet().getThumbnails().getDefaultThumb().getUrl());
				// connectAll is the flag given to the constructor, saved alongside the channel
				// data.
				editor.putBoolean("YT_CONNECT_ALL", connectAll);
				editor.apply();
				params.setResult(Activity.RESULT_OK);
				params.finish();
			} else {
				// runOnUiThread queues DispatchRunnable action 14 on the main thread; nothing is
				// saved and the activity stays open.
				params.runOnUiThread(new DispatchRunnable(14, params));
			}
		} catch (IOException e) {
			// Network and read failures are only logged; unlike other exceptions, they are not
			// sent to the crash reporter.
			if(e.getMessage() != null) {
				EventBus.getDefault().post(new LogEvent("YOUTUBE", "LOG", "Exception while fetching YT data: "+e.getMessage()));
			} else {
				A2_2.s("YOUTUBE", "LOG", "Exception while fetching YT data: No message", EventBus.getDefault());
			}
		} catch (Exception e) {
			app.crashlytics.CrashReporter.getInstance().recordException(e);
			if(e.getMessage() != null) {
				EventBus.getDefault().post(new LogEvent("YOUTUBE", "LOG", A2_2.f(e, new StringBuilder("Exception while fetching YT data: "))));
			} else {
				A2_2.s("YOUTUBE", "LOG", "Exception while fetching YT data: No message", EventBus.getDefault());
			}
		}
	}
}
