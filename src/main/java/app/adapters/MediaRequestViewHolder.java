/*
 * Holds the views of one media request row and turns a tap on its replay button into a requeue.
 * The click goes from the adapter's callback to the player fragment and takes the request at this
 * row's position from the replay queue. It flags that request for replay, appends it to the
 * request queue and updates that queue's adapter and empty view. Playback then starts when the
 * fragment's state allows it.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.melnolor.MediaRequest;

import app.chat.ui.ChoiceCallback;
import app.chat.ui.MediaPlayerFragment;
import app.chat.ui.QueueFragment;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import touch.ButtonTouchListener;

public final class MediaRequestViewHolder extends ViewHolder implements View.OnClickListener {
    public final MediaRequestAdapter adapter;
    public final AppCompatTextView requesterView;
    public final AppCompatTextView titleView;
    public final ImageView replayButton;
    public final AppCompatTextView durationView;
    public final ImageView tipIcon;

    public MediaRequestViewHolder(MediaRequestAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // The whole row and the replay button share this listener; only the button's id leads to
        // any action.
        view.setOnClickListener(this);
        titleView = view.findViewById(R.id.request_title);
        requesterView = view.findViewById(R.id.request_text);
        durationView = view.findViewById(R.id.request_duration);
        tipIcon = view.findViewById(R.id.request_tip_icon);
        replayButton = view.findViewById(R.id.replay_button);
        replayButton.setOnClickListener(this);
        replayButton.setOnTouchListener(new ButtonTouchListener(3, this));
    }

    @Override
    public void onClick(View view) {
        ChoiceCallback callback = adapter.callback;
        if (callback != null) {
            // This position indexes fragment.replayQueue.items, so the adapter owning this holder
            // has to show that list in the same order.
            int position = getBindingPosition();
            MediaPlayerFragment fragment = callback.presenter;
            if (view.getId() == R.id.replay_button) {
                // Put the played request back into the queue for a replay
                MediaRequest request = (MediaRequest) fragment.replayQueue.items.get(position);
                request.setReplay(true);
                // The same request object is appended rather than a copy, so it sits in both
                // queues.
                fragment.requestQueue.items.add(request);
                QueueFragment queueFragment = fragment.requestQueue;
                // Called after add, so the new item's position is one less than the size;
                // with 3 items queued it reports 2.
                queueFragment.adapter.notifyItemInserted(queueFragment.items.size() - 1);
                if (!fragment.requestQueue.items.isEmpty()) {
                    fragment.requestQueue.setEmptyVisibility(View.GONE);
                } else {
                    fragment.requestQueue.setEmptyVisibility(View.VISIBLE);
                }
                int state = fragment.state;
                // && binds tighter than ||, so this reads state == 0 || (state == 2 &&
                // queueEmpty): state 0 always plays next, while state 2 plays only when queueEmpty
                // is set.
                if (state == 0 || state == 2 && fragment.queueEmpty) {
                    fragment.playNextRequest();
                }
            }
        }
    }
}
