/*
 * Holds one full event row for EventAdapter and handles taps on its action button. onClick fetches
 * the Event at the holder's current adapter position and acts by source. Melnolor events pass the
 * activity, image loader, channel id and event id to c_2.x. Streambuddy tier_redeem events send
 * their username and quantity to FlowBuilder.sendTierRedeem, and other sources do nothing.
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

public final class EventViewHolder extends ViewHolder implements View.OnClickListener  {
      public final EventAdapter adapter;
      public final ImageView badge;
      public final AppCompatTextView timeText;
      public final AppCompatTextView nameText;
      public final AppCompatTextView messageText;
      public final ImageView actionIcon;
      public final RecyclerView subList;


    public EventViewHolder(EventAdapter eventAdapter, View itemView) {
        super(itemView);
        this.adapter = eventAdapter;

        nameText = itemView.findViewById(2131362158);
        messageText = itemView.findViewById(2131362159);
        timeText = itemView.findViewById(2131362161);

        badge = itemView.findViewById(2131362157);


        actionIcon = itemView.findViewById(2131362160);
        actionIcon.setOnClickListener(this);
        // Passes 1 to ButtonTouchListener, where GiftedSubViewHolder passes 2.
        actionIcon.setOnTouchListener(new ButtonTouchListener(1, this) );

        subList = itemView.findViewById(2131362190);
    }


    @Override
    public final void onClick(View view) {
        // The position is read at tap time, not at bind, so it reflects later inserts and
        // removals.
        Event e = (Event) adapter.events.get( this.getAdapterPosition() );

        if ( e.getSource().equals("melnolor") ) {
            ImageLoader listener = adapter.listener;
            com.bumptech.glide.c_2.x(adapter.chatAdapter, listener, adapter.channelId, e.getEventId());
        }


        if ( e.getSource().equals("streambuddy") ) {
            if ( e.getEventType().equals("tier_redeem") ) {
                   app.flow.FlowBuilder.sendTierRedeem(adapter.chatAdapter, e.getUsername(), e.getQuantity());
            }
        }
    }
}
