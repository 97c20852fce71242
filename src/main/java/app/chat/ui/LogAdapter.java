/*
 * Shows SettingsLogsActivity's log entries in a RecyclerView, one cell_log row per entry; each
 * row's LogViewHolder label displays the entry's toString text.
 */
package app.chat.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivan.lorlara.R;
import com.mivivan.lorlara.SettingsLogsActivity;
import com.mivivan.lorlara.data.Log;

import java.util.ArrayList;
import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView adapter of logs in SettingsLogsActivity */
public final class LogAdapter extends RecyclerView.Adapter {

    /** Used to inflate the ViewHolder */
    public final LayoutInflater inflater;

    /** List of log */
    public ArrayList logs;

    /** Constructor
     * @param context context
     * @param logs list of logs
     */
    public LogAdapter(SettingsLogsActivity context, ArrayList logs) {
        super();
        inflater = LayoutInflater.from(context);
        this.logs = logs;
    }

    @Override
    public int a() {
        // The count is read from the current logs list on every call, so assigning a new list to
        // logs changes what later calls return.
        return logs.size();
    }

    @Override
    public RecyclerView.ViewHolder i(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.cell_log, parent, false);
        return new LogViewHolder(v);
    }

    @Override
    public void h(RecyclerView.ViewHolder holder, int position) {
        Log log = (Log) logs.get(position);
        // Null entries are skipped, leaving the label with whatever text it already had.
        if (log != null) {
            TextView label = ((LogViewHolder) holder).label;
            label.setText(log.toString());
        }
    }
}
