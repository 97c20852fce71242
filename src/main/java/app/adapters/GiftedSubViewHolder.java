/*
 * Holds one compact row of a mode-0 EventAdapter, usually the nested list of gifted subs. A tap on
 * the action button fetches that row's Event by current adapter position and passes the activity,
 * image loader, channel id and event id to c_2.x, whatever the event's source.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import media.ImageLoader;
import touch.ButtonTouchListener;

import com.mivivan.lorlara.data.Event;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class GiftedSubViewHolder extends ViewHolder implements View.OnClickListener  {
      public final EventAdapter adapter;
      public final AppCompatTextView nameText;
      public final AppCompatTextView messageText;
      public final ImageView actionIcon;

    public GiftedSubViewHolder(EventAdapter eventAdapter, View itemView) {
        super(itemView);
        this.adapter = eventAdapter;

        nameText = itemView.findViewById(2131362158);
        messageText = itemView.findViewById(2131362159);

        actionIcon = itemView.findViewById(2131362160);
        actionIcon.setOnClickListener(this);
        // Passes 2 to ButtonTouchListener, where EventViewHolder passes 1.
        actionIcon.setOnTouchListener(new ButtonTouchListener(2, this) );

        RecyclerView subList = itemView.findViewById(2131362190);
    }


    @Override
    public final void onClick(View view) {
        // The list read here is the nested adapter's own, so for a nested list this is one gifted
        // sub, not the parent event.
        Event e = (Event) adapter.events.get( this.getAdapterPosition() );

        ImageLoader listener = adapter.listener;
        com.bumptech.glide.c_2.x(adapter.chatAdapter, listener, adapter.channelId, e.getEventId());

    }

}
