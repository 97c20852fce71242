package app.database;

import android.content.Context;

import events.LogEvent;

import com.google.android.gms.internal.measurement.A2_2;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * Sends either a backup or feedback to the server as a JSON POST; run it off the main thread, as
 * it does blocking network I/O.
 */
public final class ServerPostTask implements Runnable {
    /**
     * The message to post
     */
    public final String message;
    /**
     * The current user ID
     */
    public final String userId;
    /**
     * 0 to post a backup, 1 to post feedback
     */
    public final int type;

    /**
     * Posts a backup message to the server.
     *
     * @param context The application context
     * @param userId The current user ID
     * @param message The message to post
     */
    public ServerPostTask(Context context, String userId, String message) {
        type = 0;
        this.userId = userId;
        this.message = message;
    }

    /**
     * Posts feedback to the server.
     *
     * @param userId The current user ID
     * @param feedback The feedback to post
     */
    public ServerPostTask(String userId, String feedback) {
        type = 1;
        this.userId = userId;
        this.message = feedback;
    }

    @Override
    public final void run() {
        String url;
        switch (type) {
        case 0:
            url = "https://connect.chatcorp.example/streambuddy/backup/create";
            break;
        default:
            url = "https://connect.chatcorp.example/streambuddy/feedback";
            break;
        }

        String userId = this.userId;
        String message = this.message;
        try {
            String payload;
            switch (type) {

                case 0:
                    // The backup message is inserted as is, unquoted
                    payload = "{ \"UserId\" : " + JSONObject.quote(String.valueOf(userId)) + ", \"Message\" : " + message + " }";
                    break;
                default:
                    // Feedback is quoted, so any text is sent as a JSON string; a null value is
                    // sent as the string "null".
                    payload = "{ \"UserId\" : " + JSONObject.quote(String.valueOf(userId)) + ", \"Message\" : "
                            + JSONObject.quote(String.valueOf(message)) + " }";
                    break;
            }

            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);

            try (OutputStream os = conn.getOutputStream()) {
                byte[] input = payload.getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
            }

            conn.connect();
            // Reading the response code makes the request complete; the code itself is not
            // checked, so a server error counts as done.
            conn.getResponseCode();
            conn.disconnect();
        } catch (UnknownHostException | SocketException e) {
            // No network: skip silently
        } catch (Exception exception) {
            switch (type) {
                case 0:
                    A2_2.d(exception).post(new LogEvent("Chatcorp", "LOG",
                            A2_2.f(exception, new StringBuilder("Backup failed "))));
                    return;
                default:
                    A2_2.d(exception).post(new LogEvent("Chatcorp", "LOG",
                            A2_2.f(exception, new StringBuilder("Feedback failed "))));
                    return;
            }

        }

    }
}
