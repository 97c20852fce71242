/*
 * Sends one PUT to a MelnoLor overlay endpoint, on whatever thread runs the task, to reload or
 * play that overlay's alerts. The user sees the result as a toast on the default EventBus. A 401
 * also produces a toast. Any other status, and any exception, goes only to
 * ConnectionStrategy.logError, together with the activity passed in.
 */
package app.melnolor.events;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Response;

import connection.ClientHolder;

import events.ToastEvent;

import media.ImageLoader;

import okhttp3.OkHttpClient;

import logging.ConnectionStrategy;


import androidx.appcompat.app.AppCompatActivity;

public final class OverlayTask implements Runnable {
    public final ImageLoader context;
    public final String overlayId;
    public final AppCompatActivity logger;
    /**
     * 0 selects the reload endpoint, reported as skipping alerts; every other value selects play,
     * reported as resuming them.
     */
    public final int mode;

    public OverlayTask(ImageLoader context, String channelId, AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.context = context;
        // The constructor's channelId argument is stored as the overlay id and is used as the path
        // segment of the URL.
        this.overlayId = channelId;
        this.logger = activity;
    }

    @Override
    public final void run() {
        try {
            ClientHolder mcc = ClientHolder.get(this.context);
            String url = switch (mode) {
                case 0 -> "https://api.melnolor.com/kappa/v2/overlays/" + this.overlayId + "/action/reload";
                default -> "https://api.melnolor.com/kappa/v2/overlays/" + this.overlayId + "/action/play";
            };
            Request.Builder builder = new Request.Builder();
            // OkHttp rejects a PUT built without a body, so an empty body with no media type is
            // attached.
            builder.method("PUT", okhttp3.RequestBody.create("", null));
            builder.url(url);
            Request request = builder.build();
            OkHttpClient client = mcc.client;
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    EventBus.getDefault().post(new ToastEvent(mode == 0 ? "Skipped alerts on MelnoLor" : "Resumed alerts on MelnoLor", -1));
                } else if (response.code() == 401) {
                    EventBus.getDefault().post(new ToastEvent("Stream buddy can no longer authenticate with MelnoLor. Reset the connection in the Connection screen.", -1));
                } else
                    ConnectionStrategy.logError(logger, mode == 0 ? "SE call skip overlays" : "SE call play overlays", "response: " + response.code());
            }
        } catch (Exception e) {
            // Exceptions, unlike failed responses, produce no toast; they are only logged, using
            // the exception message.
            ConnectionStrategy.logError(logger, mode == 0 ? "SE call skip overlays" : "SE call play overlays", "error: " + e.getMessage());
        }
    }
}
