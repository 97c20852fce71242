/*
 * Shows a list of Event objects in one of two layouts chosen by mode. Mode 0 gives compact
 * gifted-sub rows in GiftedSubViewHolder. Any other mode gives full rows in EventViewHolder, with
 * a relative time, a badge coloured by source and, when an event has more than one gifted sub, a
 * nested EventAdapter in mode 0 listing them. The constructor reads SE_CHANNEL_ID and the
 * CHAT_TEXT_SIZE offset from default preferences. Both holder types read the public fields events,
 * listener, channelId and chatAdapter from their click handlers, so these fields are the state
 * shared with them.
 */
package app.adapters;

import media.ImageLoader;
import androidx.preference.PreferenceManager;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.appcompat.app.AppCompatActivity;

import com.mivivan.lorlara.data.Event;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.RecyclerView.Adapter;

public final class EventAdapter extends Adapter {

    /**
     * The hosting activity. It serves as the Context for inflation, colour resources and event
     * message building, and the holders pass it to their click actions.
     */
    public final AppCompatActivity chatAdapter;
    public final LayoutInflater inflater;
    /**
     * Held as given. Elements are cast to Event at bind and click time, and a null element is
     * skipped at bind.
     */
    public final ArrayList events;

    public final String channelId;
    public final ImageLoader listener;

    /**
     * Read once in the constructor and final, so unlike ChatAdapter this adapter never picks up a
     * settings reload.
     */
    public final Integer textSize;
    public final int mode;


    public EventAdapter(AppCompatActivity chatAdapter, ArrayList events, ImageLoader listener, int mode) {
        this.mode = mode;

        switch (mode) {
            case 1:
                this.chatAdapter = chatAdapter;
                this.inflater = LayoutInflater.from(chatAdapter);
                this.events = events;
                this.listener = listener;

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(chatAdapter.getApplicationContext());

                preferences.getString("SE_TOKEN", "");
                // When SE_CHANNEL_ID is unset this is an empty string, and the holders pass it on
                // unchanged.
                channelId = preferences.getString("SE_CHANNEL_ID", "");
                textSize = preferences.getInt("CHAT_TEXT_SIZE",0);
                break;

            default:
                this.chatAdapter = chatAdapter;
                this.inflater = LayoutInflater.from(chatAdapter);
                this.events = events;
                this.listener = listener;

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(chatAdapter.getApplicationContext());

                pref.getString("SE_TOKEN", "");
                channelId = pref.getString("SE_CHANNEL_ID", "");
                textSize = pref.getInt("CHAT_TEXT_SIZE",0);
                break;
        }


    }

    @Override
    public final int getItemCount() {
        switch (mode) {
            case 0:
                return events.size();

            default:
                return events.size();
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        AppCompatActivity c = chatAdapter;
        ArrayList g = events;

        switch (mode) {
            case 0:
                Event event = (Event) g.get(position);
                // A null entry binds nothing and returns, so the holder keeps its previous
                // content.
                if (event == null) return;

                GiftedSubViewHolder sub_holder = (GiftedSubViewHolder) holder;
                SpannableStringBuilder builder = event.getEventMessage(c);
                sub_holder.nameText.setText(builder);

                // getGifted returns a Boolean: null counts as not gifted, because the null check
                // runs before unboxing.
                if (event.getMessage() == null
                        || (event.getGifted() != null && event.getGifted()) ) sub_holder.messageText.setVisibility(View.GONE);
                else {
                    sub_holder.messageText.setVisibility(View.VISIBLE);
                    sub_holder.messageText.setText(event.getMessage());
                }

                // Twitch and kick hide the action button. Other sources show it only when the
                // event has at most one gifted sub.
                switch (event.getSource()) {
                    case "twitch":
                        sub_holder.actionIcon.setVisibility(View.GONE);
                        break;

                    case "kick":
                        sub_holder.actionIcon.setVisibility(View.GONE);
                        break;

                    default:
                        if (event.getGiftedSubs().size() > 1) sub_holder.actionIcon.setVisibility(View.GONE);
                        else sub_holder.actionIcon.setVisibility(View.VISIBLE);
                }
                break;


            default:
                event = (Event) g.get(position);
                if (event == null) return;

                EventViewHolder async_holder = (EventViewHolder) holder;

                long eventTime = event.getTimeStamp().getTime();
                String relativeTime = "";

                long now = System.currentTimeMillis();
                // A timestamp in the future or a non-positive one shows no time.
                if (eventTime > now || eventTime <= 0 ) relativeTime = "";
                else {
                    // Elapsed milliseconds are bucketed with integer division, which rounds down:
                    // 150000 gives "2m" and 7200000 gives "2h". The largest constant, 604800000
                    // for seven days, fits in an int. Seven days or more falls back to a
                    // month-and-day string in the default locale.
                    long diff = now - eventTime;

                    if (diff < 60 * 1000) { //SECOND
                        relativeTime = "now";
                    } else if (diff < 60 * 60 * 1000) { // MINUTE
                        relativeTime = (diff / (60 * 1000)) + "m";
                    } else if (diff < 24 * 60 * 60 * 1000) { //HOUR
                        relativeTime = (diff / (60 * 60 * 1000)) + "h";
                    } else if (diff < 7 * 24 * 60 * 60 * 1000) { //DAY
                        relativeTime = (diff / (24 * 60 * 60 * 1000)) + "d";
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
                        relativeTime = sdf.format(new Date(eventTime));
                    }
                }

                async_holder.timeText.setText(relativeTime);

                builder = event.getEventMessage(c);
                async_holder.nameText.setText(builder);

                // Both null and empty messages hide the message line.
                if (event.getMessage() == null) async_holder.messageText.setVisibility(View.GONE);
                else if (event.getMessage().isEmpty()) async_holder.messageText.setVisibility(View.GONE);
                else {
                    async_holder.messageText.setVisibility(View.VISIBLE);
                    async_holder.messageText.setText(event.getMessage());
                }

                // Set a default tint first so a recycled row never keeps another source's colour.
                // Melnolor types not in the list below keep this default.
                ColorStateList col = ColorStateList.valueOf(c.getResources().getColor(2131100448));
                async_holder.badge.setBackgroundTintList(col);

                // The youtube, twitch and kick sources each set their own tint. The four melnolor
                // types listed use the same colour resource as twitch, and tip uses its own. Other
                // sources also keep the default.
                switch (event.getSource()) {
                    case "youtube":
                        async_holder.badge.setBackgroundTintList(ColorStateList.valueOf(c.getResources().getColor(2131100464)));
                        break;

                    case "twitch":
                        async_holder.badge.setBackgroundTintList(ColorStateList.valueOf(c.getResources().getColor(2131100459)));
                        break;

                    case "kick":
                        async_holder.badge.setBackgroundTintList(ColorStateList.valueOf(c.getResources().getColor(2131099766)));
                        break;

                    case "melnolor":
                        switch (event.getEventType()) {
                            case "follow":
                            case "subscriber":
                            case "raid":
                            case "cheer":
                                async_holder.badge.setBackgroundTintList(ColorStateList.valueOf(c.getResources().getColor(2131100459)));
                                break;

                            case "tip":
                                async_holder.badge.setBackgroundTintList(ColorStateList.valueOf(c.getResources().getColor(2131100446)));
                                break;
                        }

                        break;
                }

                // A new empty adapter is made on each bind and set wherever no nested list is
                // shown, replacing a nested EventAdapter left on a recycled row's subList.
                PlaceholderAdapter boillerplate = new PlaceholderAdapter();

                ImageLoader listener = this.listener;
                // The youtube and twitch cases set the empty adapter but do not change subList's
                // visibility.
                switch (event.getSource()) {
                    case "kick":
                        // Kick also hides the message text, overriding the visibility chosen
                        // above.
                        async_holder.actionIcon.setVisibility(View.GONE);
                        async_holder.messageText.setVisibility(View.GONE);

                        if (event.getGiftedSubs().size() > 1) {
                            // A nested EventAdapter in mode 0 lists the gifted subs. An unlisted source is handled
                            // like melnolor.
                            async_holder.subList.setVisibility(View.VISIBLE);
                            // Each bind creates a new nested adapter and layout manager. The
                            // nested adapter shares this adapter's activity and listener, so taps
                            // in its rows run the same actions.
                            async_holder.subList.setAdapter(new EventAdapter(c, event.getGiftedSubs(), listener, 0));
                            async_holder.subList.setLayoutManager(new LinearLayoutManager(c));

                        } else {
                            async_holder.subList.setVisibility(View.GONE);
                            async_holder.subList.setAdapter(boillerplate);
                            async_holder.subList.setLayoutManager(new LinearLayoutManager(c));
                        }
                        break;

                    default:
                    case "melnolor":
                        if (event.getGiftedSubs().size() > 1) {
                            async_holder.actionIcon.setVisibility(View.GONE);
                            async_holder.subList.setVisibility(View.VISIBLE);

                            async_holder.subList.setAdapter(new EventAdapter(c, event.getGiftedSubs(), listener, 0));
                            async_holder.subList.setLayoutManager(new LinearLayoutManager(c));

                        } else {
                            async_holder.subList.setVisibility(View.GONE);
                            async_holder.actionIcon.setVisibility(View.VISIBLE);

                            async_holder.subList.setAdapter(boillerplate);
                            async_holder.subList.setLayoutManager(new LinearLayoutManager(c));
                        }

                        break;

                    case "youtube":
                    case "twitch":
                        async_holder.actionIcon.setVisibility(View.GONE);
                        async_holder.subList.setAdapter(boillerplate);
                        async_holder.subList.setLayoutManager(new LinearLayoutManager(c));
                        break;
                }
                break;
        }


    }


    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;

        switch (mode) {
            case 0:
                // Mode 0 rows size only the name, at textSize plus 12 (12 sp at offset 0). Other
                // modes use plus 13 for the name and plus 10 for the message.
                View view = inflater.inflate(2131558493, parent, false);
                GiftedSubViewHolder sub_holder = new GiftedSubViewHolder(this, view);

                float p1 = textSize + 12;
                sub_holder.nameText.setTextSize(p1);

                viewHolder = sub_holder;
                break;


            default:
                view = inflater.inflate(2131558492, parent, false);
                EventViewHolder async_holder = new EventViewHolder(this, view);

                p1 = textSize + 13;
                float p3 = textSize + 10;

                async_holder.nameText.setTextSize(p1);
                async_holder.messageText.setTextSize(p3);

                viewHolder = async_holder;
                break;
        }


        return viewHolder;
    }


}
