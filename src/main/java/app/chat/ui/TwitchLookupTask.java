/*
 * Looks up a Twitch user through the Helix users endpoint, using the login text in the editable
 * and the activity's OAuth token. On success it posts "login;id;image URL" as a TWITCH LogEvent
 * and finishes the activity. Mode 0 tags the event ALT_CHANNEL_MULTI and every other mode tags it
 * ALT_CHANNEL. Any failure is logged and shown as a snackbar while the activity stays open.
 * Android forbids network access on the main thread, so run it on a worker thread.
 */
package app.chat.ui;

import android.text.Editable;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.ConnectionActivity;
import com.mivivan.lorlara.R;

import events.LogEvent;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import org.greenrobot.eventbus.EventBus;

public final class TwitchLookupTask implements Runnable {

    public final ConnectionActivity activity;
    public final Editable editable;

    public TwitchLookupTask(ConnectionActivity cnnAct, Editable editable, int mode) {
        // Assigning a field declared further down is legal, because Java field order does not
        // limit constructor access.
        this.mode = mode;
        this.activity = cnnAct;
        this.editable = editable;
    }

    /**
     * 0 selects the ALT_CHANNEL_MULTI branch. Any other value selects ALT_CHANNEL.
     */
    public final int mode;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                {
                    ConnectionActivity connectionActivity = this.activity;
                    String token = connectionActivity.oauthToken;
                    // The text is read when run() executes, so edits made after construction are
                    // included.
                    String username = this.editable.toString();

                    try {
                        // Encoding keeps the login as a single query value. For example, "a b"
                        // becomes "a+b".
                        URL url = new URL("https://api.twitch.tv/helix/users?login=" + URLEncoder.encode(username, "UTF-8"));
                        URLConnection connection = url.openConnection();
                        connection.addRequestProperty("Authorization", "Bearer " + token);
                        connection.addRequestProperty("Client-ID", "YOUR_TWITCH_CLIENT_ID");
                        connection.connect();
                        InputStreamReader reader = new InputStreamReader((InputStream) connection.getContent());
                        // Only the first entry of "data" is used. When no user matches, "data" is
                        // empty and get(0) throws, which leads to the catch and the snackbar.
                        com.google.gson.JsonObject data = parsing.JsonUtil.parseReader(reader).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
                        String userId = data.get("id").getAsString();
                        String profileImage = data.get("profile_image_url").getAsString();
                        // For example, login "alice" with id "42" gives "alice;42;" followed by
                        // the image URL.
                        String msg = username + ";" + userId + ";" + profileImage;
                        EventBus.getDefault().post(new LogEvent("TWITCH", "ALT_CHANNEL_MULTI", msg));
                        // Reached only after the event is posted, so the activity closes only on
                        // success.
                        connectionActivity.finish();
                    } catch (Exception e) {
                        EventBus.getDefault().post(new LogEvent("Connections", "LOG", A2_2.f(e, new StringBuilder("Exception while getting Twitch alt channel info: "))));
                        // Every kind of failure, including network errors, missing fields or no
                        // match, ends up here. The activity stays open so the user can retry.
                        connectionActivity.showSnackbar(-1, connectionActivity.getString(R.string.twitch_auth_error));
                    }
                    return;
                }
            default:
                {
                    // Same lookup as mode 0. Only the event tag and the log text differ.
                    ConnectionActivity connectionActivity2 = this.activity;
                    String token2 = connectionActivity2.oauthToken;
                    String username2 = this.editable.toString();

                    try {
                        URL url = new URL("https://api.twitch.tv/helix/users?login=" + URLEncoder.encode(username2, "UTF-8"));
                        URLConnection connection = url.openConnection();
                        connection.addRequestProperty("Authorization", "Bearer " + token2);
                        connection.addRequestProperty("Client-ID", "YOUR_TWITCH_CLIENT_ID");
                        connection.connect();
                        InputStreamReader reader = new InputStreamReader((InputStream) connection.getContent());
                        com.google.gson.JsonObject data = parsing.JsonUtil.parseReader(reader).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
                        String userId = data.get("id").getAsString();
                        String profileImage = data.get("profile_image_url").getAsString();
                        String msg = username2 + ";" + userId + ";" + profileImage;
                        EventBus.getDefault().post(new LogEvent("TWITCH", "ALT_CHANNEL", msg));
                        connectionActivity2.finish();
                    } catch (Exception e) {
                        EventBus.getDefault().post(new LogEvent("Connections", "LOG", A2_2.f(e, new StringBuilder("Exception while getting Twitch channel info: "))));
                        connectionActivity2.showSnackbar(-1, connectionActivity2.getString(R.string.twitch_auth_error));
                    }
                    return;
                }
        }
    }
}
