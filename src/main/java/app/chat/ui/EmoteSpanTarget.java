/*
 * Glide target that attaches a loaded emote to a chat message's text. The drawable type picks the
 * branch: GifDrawable, WebpDrawable, or any other type taken as a BitmapDrawable. Each branch
 * places one InlineDrawableSpan on the final character of the builder, and then the builder is set
 * on the holder's name view. Errors from setSpan are posted as LogEvents, so the text is still
 * set. The clear and failure callbacks do nothing.
 */
package app.chat.ui;

import drawables.DrawableCallback;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.internal.measurement.A2_2;

import app.adapters.ChatMessageViewHolder;

/**
 * Target that places one emote over the last character of the builder, sized at three times
 * emoteHeight unless it is a WebpDrawable.
 */
public final class EmoteSpanTarget extends com.bumptech.glide.request.target.CustomTarget {
    /**
     * Supplies emoteHeight for the gif and bitmap bounds.
     */
    public final ChatMessage message;
    public final ChatMessageViewHolder holder;
    public final SpannableStringBuilder builder;

    public EmoteSpanTarget(ChatMessage message, ChatMessageViewHolder holder, SpannableStringBuilder builder) {
        this.message = message;
        this.holder = holder;
        this.builder = builder;
    }

    @Override
    public final void onResourceReady(Object paramObject) {
        Drawable paramDrawable = (Drawable) paramObject;
        int i = InlineDrawableSpan.KIND_DEFAULT;
        // This check heads the WebpDrawable/else chain below, so a GifDrawable handled here does
        // not reach the else branch and its BitmapDrawable cast.
        if ((paramDrawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable)) {
            com.bumptech.glide.load.resource.gif.GifDrawable paramDrawableAnim = (com.bumptech.glide.load.resource.gif.GifDrawable) paramDrawable;
            paramDrawableAnim.start();
            paramDrawableAnim.setCallback(new DrawableCallback(1, holder.selectNameView()));
            InlineDrawableSpan drawableSpan = new InlineDrawableSpan(paramDrawableAnim, 2);
            ((com.bumptech.glide.load.resource.gif.GifDrawable)drawableSpan.drawable).setBounds(0, 0, message.emoteHeight * 3, message.emoteHeight * 3);
            try {
                // The span covers [length - 1, length); an empty builder gives a start of -1,
                // which setSpan rejects and the catch below reports.
                builder.setSpan(drawableSpan, builder.length() - 1, builder.length(), 17);
            } catch (Exception e) {
                // The error is only logged; execution falls through to the setText after the
                // branches.
                A2_2.d(e).post(new events.LogEvent("ChatMessage", "LOG", A2_2.f(e, new StringBuilder("Exception loading YT emote: "))));
            }
        } else if ((paramDrawable instanceof com.bumptech.glide.integration.webp.decoder.WebpDrawable)) {
            com.bumptech.glide.integration.webp.decoder.WebpDrawable paramDrawbleAnim2 = (com.bumptech.glide.integration.webp.decoder.WebpDrawable) paramDrawable;
            paramDrawbleAnim2.w = -1;
            paramDrawbleAnim2.start();
            AppCompatTextView textView = holder.selectNameView();
            paramDrawbleAnim2.setCallback(new DrawableCallback(1, textView));
            paramDrawbleAnim2.setBounds(0, 0, paramDrawbleAnim2.getIntrinsicWidth(), paramDrawbleAnim2.getIntrinsicHeight());
            try {
                // Here the drawable is wrapped in an InlineDrawableSpan and set as the span.
                builder.setSpan(new InlineDrawableSpan(paramDrawbleAnim2, 2), builder.length() - 1, builder.length(), 17);
            } catch (Exception e) {
                A2_2.d(e).post(new events.LogEvent("ChatMessage", "LOG", A2_2.f(e, new StringBuilder("Exception loading YT emote: "))));
            }
        } else {
            // Anything that is neither gif nor webp must be a BitmapDrawable, since this cast lies
            // outside the try and would throw ClassCastException.
            BitmapDrawable paramBitmapDrawbleAnim = (BitmapDrawable) paramDrawable;

            InlineDrawableSpan drawableSpan = new InlineDrawableSpan(paramBitmapDrawbleAnim, 2);
            drawableSpan.drawable.setBounds(0, 0, message.emoteHeight * 3, message.emoteHeight * 3);
            try {
                builder.setSpan(drawableSpan, builder.length() - 1, builder.length(), 17);
            } catch (Exception e) {
                A2_2.d(e).post(new events.LogEvent("ChatMessage", "LOG", A2_2.f(e, new StringBuilder("Exception loading YT emote: "))));
            }
        }
        // Runs after each branch, including when setSpan failed, so the name view receives the
        // current builder either way.
        holder.selectNameView().setText(builder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public final void onLoadCleared(Drawable paramDrawable) {
    }


    /**
     * A failed load leaves the builder and the name view untouched.
     */
    @Override
    public final void onLoadFailed(Drawable drawable) {
    }
}
