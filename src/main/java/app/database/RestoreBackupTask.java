/*
 * Fetches the user's settings backup from the server with a blocking POST. When the server reports
 * one as found, it converts the backup into ParameterSettings with Gson and passes it to
 * ChatHostBase.importSettings. The constructor only captures values, and run does the work. Any
 * exception is shown to the user through ConnectionStrategy.showError, recorded by the crash
 * reporter, and posted as a log event.
 */
package app.database;

import android.content.Context;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.data.ParameterSettings;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.chat.util.ChatHostBase;
import events.LogEvent;
import logging.ConnectionStrategy;
import org.greenrobot.eventbus.EventBus;

public final class RestoreBackupTask implements Runnable {
    /**
     * The current user ID
     */
    public final String userId;
    /**
     * The application context
     */
    public final Context context;
    /**
     * This is forwarded unchanged to ChatHostBase.importSettings.
     */
    public final boolean replaceExisting;

    /**
     * Reads the stored preferences from the server and restores them.
     *
     * @param context          The application context
     * @param userId           The user ID attached to the preferences
     * @param replaceExisting  Passed on to the settings import
     */
    public RestoreBackupTask(Context context, String userId, boolean replaceExisting) {
        this.userId = userId;
        this.context = context;
        this.replaceExisting = replaceExisting;
    }

    @Override
    public final void run() {
        String userId = this.userId;
        Context context = this.context;
        boolean replaceExisting = this.replaceExisting;

        try {
            // A null userId is sent as the quoted string "null", because String.valueOf is applied
            // before quoting.
            String payload = "{ \"UserId\" : " + JSONObject.quote(String.valueOf(userId)) + "}";

            HttpURLConnection conn = (HttpURLConnection) new URL("https://connect.chatcorp.example/streambuddy/backup/get")
                    .openConnection();

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);

            try (OutputStream os = conn.getOutputStream()) {
                byte[] input = payload.getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
            }

            // A non-200 status, or any message other than "Found", ends run quietly, with no
            // import and no error shown.
            if (conn.getResponseCode() == 200) {
                com.google.gson.JsonObject response = parsing.JsonUtil.parseReader(new InputStreamReader((InputStream) conn.getContent())).getAsJsonObject();
                if (response.has("message") && response.get("message").getAsString().equals("Found")) {
                    // The backup is itself JSON carried as a string, which is parsed again by Gson
                    // below. A response missing the backup field causes a NullPointerException,
                    // which reaches the error handling.
                    String backup = response.get("backup").getAsString();
                    response.get("backupDate").getAsString();
                    ParameterSettings restored = (ParameterSettings) new com.google.gson.Gson().fromJson(backup, ParameterSettings.class);
                    // Gson returns null for an empty backup string, and in that case nothing is
                    // imported.
                    if (restored != null) {
                        ChatHostBase.importSettings(context, restored, replaceExisting);
                    }
                }
            }
        } catch (Exception ex) {
            // The exception message is what the user sees under the "Cloud restore" title.
            ConnectionStrategy.showError(context, "Cloud restore", ex.getMessage());
            app.crashlytics.CrashReporter.getInstance().recordException(ex);
            EventBus.getDefault().post(new LogEvent("Chatcorp", "LOG", A2_2.f(ex, new StringBuilder("Restore failed "))));
        }

    }
}
