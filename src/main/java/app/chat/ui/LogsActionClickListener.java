package app.chat.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.crashlytics.CrashReporter;
import app.database.DatabaseHelper;
import androidx.preference.PreferenceManager;
import com.mivivan.lorlara.SettingsLogsActivity;
import com.mivivan.lorlara.data.Log;

import java.util.ArrayList;

/**
 * The {@code OnClickListener} bound to the Logs screen's two
 * actions (clear logs / export logs).
 *
 * <p>Clearing deletes all stored rows. Exporting collects all stored
 * log entries as CSV text, stores it on the activity and starts an
 * {@code ACTION_CREATE_DOCUMENT} intent so the user can pick a file
 * to write it to.</p>
 */
public final class LogsActionClickListener
        implements View.OnClickListener
{
    public final int            action;
    public final SettingsLogsActivity activity;

    public LogsActionClickListener
    (
        SettingsLogsActivity activity,
        int                  action
    ) {
        this.action = action;
        this.activity = activity;
    }


    @Override
    public void onClick
    (
        View view
    ) {
        switch (action) {
            case 0: {
                // Action 0 clears the logs; any other value exports them.
                SQLiteDatabase db = activity.logStore.getWritableDatabase();                      // Open the database
                db.delete("streambuddylog", null, null);               // Clear all the rows

                // Update display
                LogAdapter adapter = activity.adapter;
                // The adapter gets a fresh empty list to match the now empty table without a
                // reload.
                adapter.logs = new ArrayList<Log>();
                activity.adapter.notifyDataSetChanged();
                break;
            }
            default: {
                // Grab the logs from the database
                String logString = "";
                try {
                    // Pull the data store
                    StringBuilder result = new StringBuilder();
                    PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
                    DatabaseHelper store = DatabaseHelper.getInstance(activity);
                    ArrayList<Log> logs = (ArrayList<Log>) store.getLogs();
                    for (Log log : logs) {
                        // Fields are separated by ";" even though the file is saved as CSV, so a
                        // semicolon inside a message shifts the columns.
                        result.append(log.getTimestamp() + ";" + log.getSource() + ";" + log.getMessage()).append("\n");
                    }
                    logString = result.toString();
                } catch (Exception e) {
                    // On failure logString stays empty and the file picker still opens, so an
                    // empty file can be written.
                    CrashReporter.getInstance().recordException(e);
                }

                // Store the logs in a global variable so that the Activity can copy data out
                activity.logText = logString;
                // Give the user a chance to write it out
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("text/csv");
                intent.putExtra(Intent.EXTRA_TITLE, "StreamBuddyLog.csv");
                // Request code 103 is the one the activity's result handler must match.
                activity.startActivityForResult(intent, 103);
                break;
            }
        }

    }
}
