/*
 * Binds ChatMessage rows into ChatMessageViewHolder views, choosing which sub-views show and how
 * the text is built from each message's chatType string. onCreateViewHolder fixes text sizes once
 * from the CHAT_TEXT_SIZE offset. onBindViewHolder first resets colours, strike-through and the
 * four optional containers, then reapplies them for the type, so a recycled holder starts from a
 * known state. A RELOAD_SETTINGS LogEvent on the default EventBus rereads the offset. Bus
 * membership follows the RecyclerView's window attachment, and a guard stops a second
 * registration.
 */
package app.adapters;

import androidx.preference.PreferenceManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.measurement.A2_2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.chat.ui.ChatMessage;
import events.LogEvent;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Adapter for chat rows. Each ChatMessage's chatType string picks which sub-views are shown and
 * how the message text is built. The adapter registers itself on MessageBus in the constructor and
 * unregisters when its RecyclerView leaves the window or drops the adapter.
 */
public final class ChatAdapter extends Adapter implements Serializable {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * The caller's list is held as given, and elements are cast to ChatMessage by position, so the
     * caller must notify the adapter after changing it.
     */
    public final ArrayList items;

    /**
     * Offset in sp added to fixed bases in onCreateViewHolder; the default 0 gives 13 sp and 10
     * sp. It is also passed to buildMessage on every bind.
     */
    public Integer textSize;
    public final SharedPreferences preferences;

    public ChatAdapter(Context context, ArrayList items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;

        // Registers at once so settings reloads are heard before attachment; registerOnBus checks
        // isRegistered first because EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);

        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        textSize = preferences.getInt("CHAT_TEXT_SIZE", 0);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int posAbs) {
        // Both casts are unchecked: every element must be a ChatMessage and every holder must come
        // from onCreateViewHolder.
        ChatMessage msgObj = (ChatMessage) items.get(posAbs);
        ChatMessageViewHolder holder = (ChatMessageViewHolder) viewHolder;

        // The visibility switch and the inner sticker and time switches read the type from the
        // holder, while the content switch reads msgObj.chatType, which holds the same value.
        holder.chatType = msgObj.chatType;

        final Resources.Theme theme = context.getTheme();
        TypedValue colorPrimary = new TypedValue();

        // System rows resolve one theme attribute and all other types another; resolveRefs true
        // follows references so data holds the final colour int.
        if ( holder.chatType.equals("system") ) theme.resolveAttribute(2130968909, colorPrimary, true);
        else theme.resolveAttribute(2130968850, colorPrimary, true);

        holder.selectNameView().setTextColor(colorPrimary.data);
        holder.selectNameView().setLinkTextColor(colorPrimary.data);
        // Strike-through is cleared first because a recycled holder may still carry it from an
        // earlier enabled message, and only the enabled checks below set it again.
        holder.selectNameView().setPaintFlags(holder.selectNameView().getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

        // All four containers are hidden first so each type shows only its own; a type not listed
        // here, such as youtubeChat, shows none of them.
        holder.nameView.setVisibility(View.GONE);
        holder.badgeContainer.setVisibility(View.GONE);
        holder.container.setVisibility(View.GONE);
        holder.detailContainer.setVisibility(View.GONE);

        switch ( (holder.chatType)  ) {
            case "system":
            case "twitchChat":
            case "kickChat":
                holder.nameView.setVisibility(View.VISIBLE);
                break;

            case "twitchAutomodChat":
                holder.detailContainer.setVisibility(View.VISIBLE);
                break;

            case "twitchRestrictedChat":
                holder.container.setVisibility(View.VISIBLE);
                break;

            case "youtubeHighlightedChat":
            case "youtubeSuperchatSticker":
            case "twitchHighlightedChat":
            case "kickHighlightedChat":
                holder.badgeContainer.setVisibility(View.VISIBLE);
                break;
        }

        // A type listed in none of these cases sets no text, so the holder keeps whatever text it
        // had before.
        switch ( (msgObj.chatType)  ) {
            case "youtubeChat":
            case "youtubeReceiveGiftChat":
            case "kickChat":
            case "twitchChat":
                holder.setMessageText(msgObj.buildMessage(holder, textSize));

                // A true enabled flag draws the name struck through.
                if ( msgObj.enabled ) holder.selectNameView()
                        .setPaintFlags(holder.selectNameView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                break;

            case "twitchAutomodChat":
                holder.setMessageText(msgObj.buildMessage(holder, textSize));

                // The same message gets two listeners that differ only in the integer, 0 for
                // extraView and 1 for badgeView, which is how AutoModClickListener tells the two
                // taps apart.
                View.OnClickListener listener = new AutoModClickListener(msgObj, 0);
                holder.extraView.setOnClickListener(listener);

                View.OnClickListener denyListener = new AutoModClickListener(msgObj, 1);
                holder.badgeView.setOnClickListener(denyListener);

                break;

            case "system":
                // System text is appended plainly with no spans, unlike the other types, which go
                // through buildMessage.
                SpannableStringBuilder realBuilder = new SpannableStringBuilder();
                SpannableStringBuilder factSpannable = new SpannableStringBuilder();
                factSpannable.append(msgObj.messageText);
                realBuilder.append(SpannableString.valueOf(factSpannable));

                holder.setMessageText(realBuilder);
                break;

            case "youtubeHighlightedChat":
            case "youtubeSuperchatSticker":
            case "twitchHighlightedChat":
            case "twitchRestrictedChat":
            case "kickHighlightedChat":

                // messageId doubles as the extra label. When it is empty, stickerView is hidden
                // for the highlight types and timeView for restricted rows; otherwise that view
                // shows the id. Both states are set explicitly so a recycled row never shows the
                // previous label.
                if (msgObj.messageId.isEmpty() ) {
                    switch ((holder.chatType)) {
                        case "youtubeSuperchatSticker":
                        case "youtubeHighlightedChat":
                        case "twitchHighlightedChat":
                        case "kickHighlightedChat":
                            holder.stickerView.setVisibility(View.GONE);
                            break;

                        case "twitchRestrictedChat":
                            holder.timeView.setVisibility(View.GONE);
                            break;
                    }
                    
                } else {
                    switch ((holder.chatType)) {
                        case "youtubeSuperchatSticker":
                        case "youtubeHighlightedChat":
                        case "twitchHighlightedChat":
                        case "kickHighlightedChat":
                            holder.stickerView.setText(msgObj.messageId);
                            holder.stickerView.setVisibility(View.VISIBLE);
                            break;

                        case "twitchRestrictedChat":
                            holder.timeView.setText(msgObj.messageId);
                            holder.timeView.setVisibility(View.VISIBLE);
                            break;
                    }

                }

                msgObj.getColor();
                // parseColor throws IllegalArgumentException for a string it can't read, for
                // example a five-digit "#12345". The catch then skips both the divider colour and
                // the message text.
                try {
                    int colorInt = Color.parseColor(msgObj.getColor());
                    holder.divider.setBackgroundColor(colorInt); //LEFT DIVIDER
                    holder.setMessageText(msgObj.buildMessage(holder, textSize));

                } catch (Exception e) {
                    // The failure is posted as a LOG-type LogEvent tagged ChatAdapter instead of
                    // being rethrown, so binding goes on to the strike-through step.
                    A2_2.d(e).post(new LogEvent("ChatAdapter", "LOG",
                            A2_2.f(e, new StringBuilder("Exception during YOUTUBE_SUPERCHATSTICKER_MESSAGE: "))));
                }

                if (msgObj.enabled) {
                    holder.selectNameView().setPaintFlags(holder.selectNameView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

                break;
        }

        // System rows get no long-press options; other rows get a new listener on every bind so it
        // always refers to the current message.
        if ( !msgObj.chatType.equals("system") ) {
            holder.selectNameView().setOnLongClickListener(new UserOptionsLongClickListener(this, msgObj));
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every viewType uses one layout, and sizes are set only here, so a later textSize change
        // does not resize holders that already exist.
        View view = inflater.inflate(2131558467, parent, false);
        ChatMessageViewHolder viewHolder = new ChatMessageViewHolder(view);

        // With textSize 4, the name, highlight, sticker and message views get 17 sp, and the time
        // and subtitle views get 14 sp.
        float p1 = textSize + 13;
        float p3 = textSize + 10;

        viewHolder.nameView.setTextSize(p1);
        // LinkMovementMethod makes ClickableSpans in the text respond to taps.
        viewHolder.nameView.setMovementMethod(LinkMovementMethod.getInstance());

        viewHolder.highlightView.setTextSize(p1);
        viewHolder.stickerView.setTextSize(p1);

        viewHolder.highlightView.setMovementMethod(LinkMovementMethod.getInstance());

        viewHolder.timeView.setTextSize(p3);
        viewHolder.messageView.setTextSize(p1);

        viewHolder.subtitleView.setTextSize(p3);

        return viewHolder;
    }


    /**
     * Delivered on the main thread, so it can't race a bind. Only RELOAD_SETTINGS is handled, and
     * rows already on screen are not rebound here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogEvent event) {
        if ( event.type.equals("RELOAD_SETTINGS") ) {
            textSize = preferences.getInt("CHAT_TEXT_SIZE",0);
        }
    }

    /**
     * Detaching the RecyclerView from its window unregisters the adapter, and reattaching
     * registers it again through the guarded helper.
     */
    private transient final View.OnAttachStateChangeListener busAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            registerOnBus();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            EventBus.getDefault().unregister(ChatAdapter.this);
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(busAttachListener);
        // The listener reports only later changes, so a RecyclerView that is already on screen
        // needs an immediate registration.
        if (recyclerView.isAttachedToWindow()) registerOnBus();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removing the listener stops the old RecyclerView from re-registering this adapter when
        // it reattaches later.
        recyclerView.removeOnAttachStateChangeListener(busAttachListener);
        EventBus.getDefault().unregister(this);
    }

    private void registerOnBus() {
        // Guarded because the constructor and the attach paths can both reach this point while the
        // adapter is already registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

}
