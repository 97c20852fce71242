/*
 * Holds one log row's label, looked up once when the holder is created so that binding only has to
 * set its text.
 */
package app.chat.ui;

import android.view.View;
import android.widget.TextView;

import com.mivivan.lorlara.R;
import androidx.recyclerview.widget.RecyclerView;

/** ViewHolder for LogAdapter */
public final class LogViewHolder extends RecyclerView.ViewHolder {
    public final TextView label;

    /** Constructor
     * @param itemView item view
     */
    public LogViewHolder(View itemView) {
        super(itemView);
        label = (TextView) itemView.findViewById(R.id.label);
    }
}
