/*
 * Holds the text view of an emote section header row, looked up once at construction so binding
 * only has to set its text.
 */
package app.chat.ui;

import android.view.View;
import android.widget.TextView;

import com.mivivan.lorlara.R;
import androidx.recyclerview.widget.RecyclerView;

public final class EmoteHeaderHolder extends RecyclerView.ViewHolder {

    public final TextView label;

    public EmoteHeaderHolder(View view) {
        super(view);
        label = (TextView) view.findViewById(R.id.tv_header);
    }
}
