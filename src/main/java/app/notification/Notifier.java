/*
 * A non-instantiable wrapper whose only method hands a context, a source tag and a message to
 * ConnectionStrategy.log.
 */
package app.notification;

import android.content.Context;

import logging.ConnectionStrategy;

/**
 * Notes what happened to a connection (for example OBS closing it) in the app log, under the
 * connection's name.
 */
public final class Notifier {
    private Notifier() {
    }

    /**
     * source becomes the log tag, and nothing is added to the message.
     */
    public static void post(Context context, String source, String message) {
        ConnectionStrategy.log(context, source, message);
    }
}
