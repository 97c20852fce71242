/*
 * Holds one emote icon row and forwards its clicks: the whole item view is the click target, and
 * each click passes b() to the adapter's current listener. The listener is read at click time, so
 * setting it later still takes effect, and with no listener the click is dropped.
 */
package app.chat.ui;

import android.view.View;
import android.widget.ImageView;

import com.mivivan.lorlara.R;
import androidx.recyclerview.widget.RecyclerView;

public final class EmoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ImageView icon;
    public final EmoteAdapter adapter;

    public EmoteViewHolder(EmoteAdapter emoteAdapter, View view) {
        super(view);
        adapter = emoteAdapter;
        icon = (ImageView) view.findViewById(R.id.iv_emoteIcon);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        EmoteSelectionListener emoteSelectionListener = adapter.listener;
        if (emoteSelectionListener != null) {
            emoteSelectionListener.onEmoteSelected(b());
        }
    }
}
