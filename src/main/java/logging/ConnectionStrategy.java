/*
 * Every logging entry point funnels into log, which inserts one row through the shared
 * DatabaseHelper instance. The five aliases behave identically, and none of them shows anything on
 * screen, whatever its name says. showAlert is the only method with UI, and it writes nothing to
 * the table. All writes run on the calling thread.
 */
package logging;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;

import app.database.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app log: each entry is a row of the streambuddylog table (source, message, time), which the
 * Logs screen lists. The other names are the ones the callers use for the same write.
 */
public class ConnectionStrategy {

    /** Writes one entry to the app log. */
    public static void log(Context context, String source, String message) {
        ContentValues values = new ContentValues();
        values.put("message", message);
        values.put("source", source);
        // Local time to the second, with no zone in the text.
        values.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        // The write happens on the caller's thread, so a call from the main thread does its disk
        // I/O there.
        DatabaseHelper.getInstance(context).getWritableDatabase().insert("streambuddylog", null, values);
    }

    /**
     * Identical to log, like each alias below.
     */
    public static void logError(Context context, String source, String message) {
        log(context, source, message);
    }

    public static void logMessage(Context context, String source, String message) {
        log(context, source, message);
    }

    /**
     * Nothing is shown; only the log row is written.
     */
    public static void showError(Context context, String source, String message) {
        log(context, source, message);
    }

    public static void showStatus(Context context, String source, String message) {
        log(context, source, message);
    }

    public static void handleError(Context context, String source, String message) {
        log(context, source, message);
    }

    /** Shows the message in a dialog with the title, over the given screen. */
    public static void showAlert(Context context, String title, String message) {
        // Needs an Activity context and the UI thread; the null listener means OK only dismisses
        // the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
