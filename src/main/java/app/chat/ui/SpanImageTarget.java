/*
 * Glide target that puts one loaded emote over every range in the paired starts and ends lists,
 * then sets the builder on the holder's name view. In mode 0 the GifDrawable is started and sized
 * to an emoteHeight square. Otherwise the Bitmap is wrapped in a BitmapDrawable at its intrinsic
 * size. All spans from one call share one drawable, and the clear, start and prepare callbacks
 * have empty bodies.
 */
package app.chat.ui;

import drawables.DrawableCallback;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.adapters.ChatMessageViewHolder;

import java.util.ArrayList;

public final class SpanImageTarget extends com.bumptech.glide.request.target.CustomTarget
{
    /**
     * Fixed at construction: 0 takes the gif branch, and any other value takes the default bitmap
     * branch.
     */
    public final int mode;
    public final ChatMessage message;
    public final ChatMessageViewHolder holder;
    public final SpannableStringBuilder builder;
    public final ArrayList starts;
    public final ArrayList ends;

    public SpanImageTarget(
        ChatMessage chatMessage, ChatMessageViewHolder chatMessageViewHolder, ArrayList arrayList, SpannableStringBuilder spannableStringBuilder, ArrayList arrayList2)
    {
        // Mode 0 expects the result to be a GifDrawable; mode 1 expects a Bitmap. The two constructors
        // differ only in argument order, which is how the caller picks the mode.
        mode = 0;
        message = chatMessage;
        holder = chatMessageViewHolder;
        starts = arrayList;
        builder = spannableStringBuilder;
        ends = arrayList2;
    }

    public SpanImageTarget(ChatMessage chatMessage, ArrayList arrayList, SpannableStringBuilder spannableStringBuilder, ArrayList arrayList2, ChatMessageViewHolder chatMessageViewHolder)
    {
        mode = 1;
        message = chatMessage;
        starts = arrayList;
        builder = spannableStringBuilder;
        ends = arrayList2;
        holder = chatMessageViewHolder;
    }

    @Override
    public final void onResourceReady(Object paramObject)
    {
        switch (mode)
        {
            case 0:
                // Animated emote, sized to the message's emote height
                com.bumptech.glide.load.resource.gif.GifDrawable animatedDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) paramObject;
                // -1 is set before start(); the same field gets -1 in the other targets that start
                // a WebpDrawable.
                animatedDrawable.w = -1;
                animatedDrawable.start();
                final AppCompatTextView textView = holder.selectNameView();
                animatedDrawable.setCallback(new DrawableCallback(1, textView));

                int j = 0;
                while (j < starts.size())
                {
                    int kindDefault = InlineDrawableSpan.KIND_DEFAULT;
                    // Each pass wraps the same drawable, so setBounds repeats on that drawable
                    // with the same size each time. For an emoteHeight of 24 the emote is 24 by
                    // 24, a third of EmoteSpanTarget's size.
                    InlineDrawableSpan span = new InlineDrawableSpan(animatedDrawable, 2);
                    int i_temp = message.emoteHeight;
                    int j_temp = message.emoteHeight;
                    ((com.bumptech.glide.load.resource.gif.GifDrawable)span.drawable).setBounds(0, 0, i_temp, j_temp);
                    // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. Starts [3, 10] with ends [8, 15] put
                    // spans on characters 3 to 7 and 10 to 14.
                    builder.setSpan(span, ((Integer) starts.get(j)).intValue(), ((Integer) ends.get(j)).intValue(), 17);
                    j++;
                }
                holder.selectNameView().setText(builder, TextView.BufferType.SPANNABLE);
                return;

            default:
                // Mode 1 relies on the load yielding a Bitmap; any other type fails this cast.
                Bitmap bitmap = (Bitmap) paramObject;
                Resources resources = message.context.getResources();
                // Built with the resources of message.context, so the intrinsic size follows their
                // screen density.
                BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                int i = 0;
                while (i < starts.size())
                {
                    builder.setSpan(new InlineDrawableSpan(drawable, 2), ((Integer) starts.get(i)).intValue(), (Integer)ends.get(i), 17);
                    i++;
                }
                // Placed after the loop, so the view gets the builder once, with all spans already
                // set.
                holder.selectNameView().setText(builder, TextView.BufferType.SPANNABLE);
                return;
        }
    }

    /**
     * Nothing is released on clear; spans already placed keep their drawable.
     */
    @Override
    public final void onLoadCleared(Drawable paramDrawable)
    {
        int i = mode;

    }

    private void onLoadStarted(Drawable drawable)
    {

    }

    private void onPrepareLoad(Drawable drawable)
    {

    }
}
