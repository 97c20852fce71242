/*
 * call builds an empty-body POST to the replay path for the stored channel id and eventId. It runs
 * the request synchronously through the client ClientHolder keeps for the loader and returns a
 * Boolean. kind and accessToken are stored but never read by call, so credentials come only from
 * that client. Because execute blocks, call must run off the main thread. A non-2xx answer posts a
 * toast, while an exception only posts a log event.
 */
package replay;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import java.text.MessageFormat;
import java.util.concurrent.Callable;

import connection.ClientHolder;
import events.LogEvent;
import events.ToastEvent;
import media.ImageLoader;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Kind 1 asks MelnoLor to replay one activity (an alert) of the connected channel, as the event
 * list's replay action does. A failure is shown as a toast and logged.
 */
public final class ReplayEventTask implements Callable {
    public final ImageLoader loader;
    public final String accessToken;
    public final String eventId;
    public final AppCompatActivity activity;
    public final int kind;

    public ReplayEventTask(ImageLoader loader, String accessToken, String eventId, AppCompatActivity activity, int kind) {
        this.loader = loader;
        this.accessToken = accessToken;
        this.eventId = eventId;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // Read on every call, so a channel change applies to the next replay.
        String channelId = loader.source.getString("SE_CHANNEL_ID", "");
        Request request = new Request.Builder()
                .url("https://api.melnolor.com/kappa/v2/activities/" + channelId + "/" + eventId + "/replay")
                .post(RequestBody.create(new byte[0], null))
                .build();
        // try-with-resources closes the response so its connection is released on every path.
        try (Response response = ClientHolder.get(loader).client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                EventBus.getDefault().post(new ToastEvent("There was a problem replaying the event on MelnoLor", -1));
            }
            // Example: 204 gives true; 401 gives false after the toast.
            return response.isSuccessful();
        } catch (Exception e) {
            // Network and other exceptions post no toast; getMessage may be null, which
            // MessageFormat prints as "null".
            EventBus.getDefault().post(new LogEvent("TWITCH", "LOG", MessageFormat.format("SE call replay event exception: {0}", e.getMessage())));
            return false;
        }
    }
}
