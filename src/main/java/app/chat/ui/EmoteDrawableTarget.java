/*
 * Receives a loaded emote image from Glide and places it as an inline span over each occurrence of
 * that emote in a chat message, then sets the spanned text on the holder's view. Start and end
 * positions come from the emote's parallel lists, shifted by offset into the shared builder.
 * Animated and static images take the same placement path, and the GIF branch also starts the
 * animation first. A failed load leaves the text unchanged.
 */
package app.chat.ui;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.data.Emote;

import app.adapters.ChatMessageViewHolder;
import drawables.DrawableCallback;
import events.LogEvent;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;

public final class EmoteDrawableTarget extends CustomTarget {
    public final SpannableStringBuilder builder;
    public final ChatMessage owner;
    public final ChatMessageViewHolder holder;
    public final Emote emote;
    public final int offset;

    public EmoteDrawableTarget(ChatMessage owner, ChatMessageViewHolder holder, Emote emote, int offset, SpannableStringBuilder builder) {
        super();
        this.owner = owner;
        this.holder = holder;
        this.emote = emote;
        this.offset = offset;
        this.builder = builder;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {}

    @Override
    public void onResourceReady(Object object) {
        Drawable resource = (Drawable) object;
        int spanKind = InlineDrawableSpan.KIND_DEFAULT;

        if (resource instanceof GifDrawable) {
            GifDrawable drawable = (GifDrawable) resource;
            drawable.start();
            // The GIF is started and given a callback bound to the holder's text view, so its
            // frame changes have a view to reach.
            drawable.setCallback(new DrawableCallback(1, holder.selectNameView()));
            for (int i = 0; i < emote.getStartPositions().size(); ++i) {
                InlineDrawableSpan span = new InlineDrawableSpan((Drawable) drawable, 2);
                // Every copy is a square sized by the owning message's emoteHeight; for example, a
                // height of 28 gives bounds from 0,0 to 28,28.
                span.drawable.setBounds(0, 0, owner.emoteHeight, owner.emoteHeight);
                try {
                    int end = emote.getEndPositions().get(i) + this.offset;
                    // If the shifted end passes the text length, the unshifted end is used while
                    // the start stays shifted; for example, offset 5, end 10 and length 12 give
                    // 15, so 10 is used.
                    if (end > builder.length()) {
                        end = emote.getEndPositions().get(i);
                    }
                    builder.setSpan(span, emote.getStartPositions().get(i) + this.offset, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    // A range that setSpan rejects is logged through the bus, and only that
                    // occurrence is skipped.
                    A2_2.d(e).post(new LogEvent("ChatMessage", "LOG", A2_2.f(e, new StringBuilder("Exception loading emote: "))));
                }
            }
        } else {
            // Anything not a GifDrawable is placed as a plain drawable.
            Drawable drawable = resource;
            for (int i = 0; i < emote.getStartPositions().size(); ++i) {
                InlineDrawableSpan span = new InlineDrawableSpan((Drawable) drawable, 2);
                span.drawable.setBounds(0, 0, owner.emoteHeight, owner.emoteHeight);
                try {
                    int end = emote.getEndPositions().get(i) + this.offset;
                    if (end > builder.length()) {
                        end = emote.getEndPositions().get(i);
                    }
                    builder.setSpan(span, emote.getStartPositions().get(i) + this.offset, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    A2_2.d(e).post(new LogEvent("ChatMessage", "LOG", A2_2.f(e, new StringBuilder("Exception loading emote: "))));
                }
            }
        }

        // The text is set only after every occurrence has its span, so one update shows them all.
        holder.selectNameView().setText((CharSequence) this.builder, TextView.BufferType.SPANNABLE);
    }
}
