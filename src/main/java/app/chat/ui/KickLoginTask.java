/*
 * Runs one step of the Kick sign-in flow for LoginKickActivity, chosen by step. Step 0 fetches the
 * channel named by the activity from Kick's channel API. It then stores the user id, username,
 * slug, chatroom id, channel id and profile picture in the activity's preferences and finishes the
 * activity with RESULT_OK. When step 0 fails, it posts a new KickLoginTask with another step
 * through runOnUiThread, so the message dialogs of steps 1, 2 and 3 run on the UI thread.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.LoginKickActivity;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.kick.KickChannel;

import events.LogEvent;
import app.tasks.TaskRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import org.greenrobot.eventbus.EventBus;

public final class KickLoginTask implements Runnable {
    /** Used to switch action to execute */
    public final int step;

    /** Enclosing object */
    public final LoginKickActivity activity;

    /** Constructor
     * @param activity owning object
     * @param step action to execute
     */
    public KickLoginTask(LoginKickActivity activity, int step) {
        super();
        this.step = step;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Step 3, posted after an I/O failure, has no case of its own and falls to default, so it
        // shows the same connection-error message as step 2.
        switch (step) {
            case 1 -> activity.showMessageDialog(activity.getString(R.string.rate_limit));
            // MessageFormat fills the string's placeholders with the activity's channel name.
            case 2 ->
                activity.showMessageDialog(MessageFormat.format(activity.getString(R.string.error_connection), activity.channelName));
            case 0 -> {
                // Step 0 does blocking network I/O, so it must be run off the Android main thread,
                // which rejects network calls.
                String urlString = "https://kick.com/api/v2/channels/" + activity.channelName;
                try {
                    URL url = new URL(urlString);

                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
                    connection.setRequestProperty("Accept", "*/*");

                    int responseCode = connection.getResponseCode();

                    // Only 200 counts as success; 429 maps to the rate-limit message through step
                    // 1, and every other status maps to the connection-error message through step
                    // 2.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        String inputLine;
                        StringBuilder response = new StringBuilder();

                        // readLine drops line terminators, so the body is joined into a single
                        // string, which JSON parsing does not mind.
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                        in.close();

                        // The body is parsed to a JsonObject and then mapped onto KickChannel by
                        // Gson; a body that is not a JSON object fails in getAsJsonObject and
                        // lands in the generic Exception handler.
                        com.google.gson.JsonObject jsonObject = parsing.JsonUtil.parseString(response.toString()).getAsJsonObject();
                        com.google.gson.Gson parser = new com.google.gson.Gson();

                        KickChannel channelResponse = (KickChannel) parser.fromJson(jsonObject,
                                KickChannel.class);

                        // Save channel info
                        if (channelResponse.getChannelId() != null &&
                                !channelResponse.getChannelId().isEmpty()) {
                            SharedPreferences.Editor editor = activity.prefs.edit();
                            editor.putString("KICK_USERID",
                                    channelResponse.getUserId());
                            editor.putString("KICK_USERNAME",
                                    channelResponse.getUser().getUsername());
                            editor.putString("KICK_SLUG",
                                    channelResponse.getSlug());
                            editor.putString("KICK_CHATROOM_ID",
                                    channelResponse.getChatroom().getChatroomId());
                            editor.putString("KICK_CHANNEL_ID",
                                    channelResponse.getChannelId());
                            editor.putString("KICK_PROFILE_IMAGE_URL",
                                    channelResponse.getUser().getProfilePic());
                            editor.apply();
                        }
                        connection.disconnect();

                        // The activity finishes with RESULT_OK on any 200 reply, whether or not
                        // the channel info was saved.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    else if (responseCode == 429) {
                        activity.runOnUiThread(new KickLoginTask(activity, 1));
                    }
                    else {
                        activity.runOnUiThread(new KickLoginTask(activity, 2));
                    }
                } catch (IOException e) {
                    // Network and stream failures take this branch and show the connection-error
                    // dialog through step 3.
                    activity.runOnUiThread(new KickLoginTask(activity, 3));
                } catch (Exception e) {
                    // Any other failure, such as a parse error or a null nested field, goes to
                    // TaskRunner step 15 on the UI thread, is recorded with the crash reporter and
                    // is posted as a log event on the default EventBus.
                    activity.runOnUiThread(new TaskRunner(activity, 15, e));
                    app.crashlytics.CrashReporter.getInstance().recordException(e);
                    EventBus.getDefault().post(new LogEvent("KickConnection", "LOG",
                            A2_2.f(e, new StringBuilder("Exception while connecting to Kick: "))));
                }
            }
            default ->
                activity.showMessageDialog(MessageFormat.format(activity.getString(R.string.error_connection), activity.channelName));
        }
    }
}
