/*
 * Feeds a RecyclerView with media request rows. onCreateViewHolder inflates a row, sizes its text
 * from the stored chat text size and shows or hides the replay button. onBindViewHolder fills in
 * the title, requester, duration and tip icon. The callback field is set from outside after
 * construction and is read by each MediaRequestViewHolder when a row is clicked.
 */
package app.adapters;

import androidx.preference.PreferenceManager;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.melnolor.MediaRequest;

import app.chat.ui.ChoiceCallback;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class MediaRequestAdapter extends Adapter {
    /**
     * Stays null until assigned, and clicks do nothing while it is null.
     */
    public ChoiceCallback callback;
    public final LayoutInflater inflater;
    public final AppCompatActivity activity;
    /**
     * Entries are read as MediaRequest; a null list counts as no rows.
     */
    public final ArrayList requests;
    public final boolean showReplay;
    public final int chatTextSize;

    public MediaRequestAdapter(AppCompatActivity activity, ArrayList objects, boolean showReplay) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        requests = objects;

        this.showReplay = showReplay;

        // Read once, so a later change to CHAT_TEXT_SIZE only shows in a new adapter; a missing
        // key gives 0.
        chatTextSize = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getInt("CHAT_TEXT_SIZE", 0);
    }

    @Override
    public int getItemCount() {
        if (requests == null) {
            return 0;
        } else {
            return requests.size();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        MediaRequest object = (MediaRequest) requests.get(i);
        // A null entry leaves the holder showing whatever it was bound to before.
        if (object != null) {
            MediaRequestViewHolder holdr = (MediaRequestViewHolder) holder;
            holdr.titleView.setText(object.getTitle());
            SpannableStringBuilder requestedBy = object.getRequestedBy(activity);
            holdr.requesterView.setText(requestedBy);
            CharSequence durationString = object.getCalculatedDurationString(activity);
            holdr.durationView.setText(durationString);

            // The else branch is needed because a recycled holder may still have the icon visible
            // from an earlier tip row.
            if (object.getSource().equals("tip")) {
                holdr.tipIcon.setVisibility(View.VISIBLE);
            } else {
                holdr.tipIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holdr = inflater.inflate(R.layout.media_request_row, parent, false);
        MediaRequestViewHolder viewHolder = new MediaRequestViewHolder(this, holdr);

        // Sizes are offsets from the preference: with the default 0 the title is 13 and the other
        // two texts are 10; with 4 they become 17 and 14.
        float baseInt = (float) chatTextSize + 10;
        viewHolder.titleView.setTextSize((float) chatTextSize + 13);
        viewHolder.requesterView.setTextSize(baseInt);
        viewHolder.durationView.setTextSize(baseInt);

        // Set at creation rather than when binding, since showReplay is fixed for the adapter's
        // life.
        if (!showReplay) {
            viewHolder.replayButton.setVisibility(View.GONE);
        } else {
            viewHolder.replayButton.setVisibility(View.VISIBLE);
        }

        return viewHolder;
    }
}
