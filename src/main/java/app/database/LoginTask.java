/*
 * Sends the user's account names and two flags as JSON to a login endpoint with a blocking POST.
 * When the server accepts them, it stores the returned user ID in SharedPreferences under
 * STREAMBUDDY_USER_ID. The constructor only captures values, and run does all the network work, so
 * on Android it must run off the main thread. Failures are never thrown to the caller: they are
 * posted as LogEvents on the event bus, and response-handling errors are also recorded by the
 * crash reporter.
 */
package app.database;

import android.content.SharedPreferences;

import com.google.android.gms.internal.measurement.A2_2;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import events.LogEvent;
import org.greenrobot.eventbus.EventBus;

public final class LoginTask implements Runnable {
    /**
     * This receives the new user ID on success, and this class never reads it.
     */
    public final SharedPreferences prefs;
    /**
     * The user ID
     */
    public final String userId;
    /**
     * The username on Twitch
     */
    public final String twitchUsername;
    /**
     * The username on Kick
     */
    public final String kickUsername;
    /**
     * The username on YouTube
     */
    public final String youTubeUsername;
    /**
     * True if connected
     */
    public final Boolean connected;
    /**
     * True if this is a Premium user
     */
    public final Boolean premiumUser;

    /**
     * Registers a user with the server.
     *
     * @param userId          Optional, the user ID of the record to update
     * @param twitchUsername  The username on Twitch
     * @param kickUsername    The username on Kick
     * @param youTubeUsername The username on YouTube
     * @param connected       True if connected
     * @param premiumUser     True if this is a Premium user
     * @param prefs           The preferences that receive the returned user ID
     */
    public LoginTask(String userId, String twitchUsername, String kickUsername, String youTubeUsername, Boolean connected, Boolean premiumUser, SharedPreferences prefs) {

        this.userId = userId;
        this.twitchUsername = twitchUsername;
        this.kickUsername = kickUsername;
        this.youTubeUsername = youTubeUsername;
        this.connected = connected;
        this.premiumUser = premiumUser;
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        String twitchUsername = this.twitchUsername;
        String kickUsername = this.kickUsername;
        String youTubeUsername = this.youTubeUsername;
        Boolean connected = this.connected;
        Boolean premiumUser = this.premiumUser;
        SharedPreferences prefs = this.prefs;
        String userId = this.userId;
        try {
            String payload;
            // Without a userId, the UserId key is left out of the JSON entirely rather than being
            // sent as null.
            if (userId != null) {
                payload = "{ \"UserId\" : " + JSONObject.quote(userId) + ", ";
            } else {
                payload = "{ ";
            }

            // String.valueOf turns a null username into the text "null", which is then sent as a
            // quoted string, not as JSON null. The Boolean flags are appended unquoted, so they
            // become the JSON literals true or false, and a null Boolean becomes JSON null.
            // JSONObject.quote escapes quotes and control characters, so a name such as a"b still
            // yields valid JSON.
            payload = payload + "\"TwitchUsername\" : " + JSONObject.quote(String.valueOf(twitchUsername))
                    + ", \"KickUsername\" : " + JSONObject.quote(String.valueOf(kickUsername))
                    + ", \"YouTubeUsername\" : " + JSONObject.quote(String.valueOf(youTubeUsername))
                    + ", \"Connected\" : " + connected + ", \"PremiumUser\" : " + premiumUser + ", \"Version\" : \"2.5.003\"  }";

            HttpURLConnection loginConn = (HttpURLConnection) new URL("https://connect.chatcorp.example/streambuddy/login")
                    .openConnection();

            loginConn.setRequestMethod("POST");
            loginConn.setRequestProperty("Content-Type", "application/json");
            // setDoOutput(true) is needed before getOutputStream for the connection to accept a
            // request body.
            loginConn.setDoOutput(true);

            // The body is written in UTF-8, and the stream is closed by try-with-resources before
            // the response is requested.
            try (OutputStream os = loginConn.getOutputStream()) {
                byte[] input = payload.getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
            }

            loginConn.connect();
            // Any status other than 200 is ignored without a log entry, and the preferences stay
            // unchanged.
            if (loginConn.getResponseCode() == 200) {
                com.google.gson.JsonObject response = parsing.JsonUtil.parseReader(
                        new InputStreamReader((InputStream) loginConn.getContent())).getAsJsonObject();

                java.util.Map members = response.asMap();
                if (members.containsKey("message")) {
                    // A user ID is stored only when message is exactly "UserOk" and a user object
                    // with a UserId is present. Any other message, or a missing user, leaves the
                    // preferences as they were.
                    if (response.get("message").getAsString().equals("UserOk")) {
                        try {
                            if (members.containsKey("user")) {
                                com.google.gson.JsonObject user = response.get("user").getAsJsonObject();
                                if (user.has("UserId")) {
                                    String newUserId = user.get("UserId").getAsString();
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // A later run can send this stored ID back as userId, so the
                                    // server can update the same record instead of creating a new
                                    // one.
                                    editor.putString("STREAMBUDDY_USER_ID", newUserId);
                                    // apply updates the in-memory preferences at once and writes
                                    // to disk in the background, so a read made right after run
                                    // returns already sees the new ID.
                                    editor.apply();
                                }
                            }
                        } catch (Exception ex) {
                            // An unexpected shape inside the user object, such as UserId being an
                            // object, is caught here. Execution then still reaches disconnect.
                            app.crashlytics.CrashReporter.getInstance().recordException(ex);
                            EventBus.getDefault().post(new LogEvent("Chatcorp", "LOG", "Authentication failed " + ex.getMessage()));
                        }
                    }
                }
            }

            loginConn.disconnect();
        } catch (IOException ex) {
            // Network and stream failures from opening, writing or reading end run here and are
            // only logged.
            EventBus.getDefault().post(new LogEvent("Chatcorp", "LOG", "Authentication failed " + ex.getMessage()));
        } catch (Exception ex) {
            // Other failures, such as a response body that is not a JSON object, are posted as a
            // log event whose text begins "Authentication failed".
            A2_2.d(ex).post(new LogEvent("Chatcorp", "LOG", A2_2.f(ex, new StringBuilder("Authentication failed "))));
        }
    }
}
