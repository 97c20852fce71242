/*
 * Glide target that, once an emote image loads, overlays it as an InlineDrawableSpan on every text
 * range given by the paired starts and ends lists, then puts the builder into the holder's name
 * view. An animated WebpDrawable has its w field set to -1 and is started before use, while a
 * BitmapDrawable is used as is; both keep their intrinsic size. One drawable instance backs all
 * the spans.
 */
package app.chat.ui;

import drawables.DrawableCallback;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.adapters.ChatMessageViewHolder;

import java.util.ArrayList;

public final class EmoteImageTarget extends com.bumptech.glide.request.target.CustomTarget {
    public final ChatMessageViewHolder holder;
    /**
     * Start offsets, paired by index with ends; ends needs at least as many entries or the loop
     * throws.
     */
    public final ArrayList starts;
    public final SpannableStringBuilder builder;
    public final ArrayList ends;

    public EmoteImageTarget(ChatMessageViewHolder chatMessageViewHolder, ArrayList arrayList, SpannableStringBuilder spannableStringBuilder, ArrayList arrayList2) {
        holder = chatMessageViewHolder;
        starts = arrayList;
        builder = spannableStringBuilder;
        ends = arrayList2;
    }

    @Override
    public final void onResourceReady(Object paramObject) {
        Drawable paramDrawable = (Drawable) paramObject;
        int i;
        i = InlineDrawableSpan.KIND_DEFAULT;

        // Animated results are checked first. A type that is neither WebpDrawable nor
        // BitmapDrawable is only logged, and the text is still set without the span.
        if (paramDrawable instanceof com.bumptech.glide.integration.webp.decoder.WebpDrawable) {
            com.bumptech.glide.integration.webp.decoder.WebpDrawable animatedDrawable = (com.bumptech.glide.integration.webp.decoder.WebpDrawable) paramDrawable;
            animatedDrawable.w = -1;
            animatedDrawable.start();
            AppCompatTextView textView = holder.selectNameView();
            animatedDrawable.setCallback(new DrawableCallback(1, textView));
            // Intrinsic size, with none of the emoteHeight scaling that EmoteSpanTarget applies.
            animatedDrawable.setBounds(0, 0, animatedDrawable.getIntrinsicWidth(), animatedDrawable.getIntrinsicHeight());

            int j = 0;
            while (j < starts.size()) {
                // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. For starts [0, 6] and ends [5, 11], two
                // spans cover characters 0 to 4 and 6 to 10.
                builder.setSpan(new InlineDrawableSpan(animatedDrawable, 2), ((Integer) starts.get(j)).intValue(), ((Integer) ends.get(j)).intValue(), 17);
                j++;
            }
        } else if ((paramDrawable instanceof BitmapDrawable)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) paramDrawable;
            bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
            int k = 0;
            while (k < starts.size()) {
                builder.setSpan(new InlineDrawableSpan(bitmapDrawable, 2), ((Integer) starts.get(k)).intValue(), ((Integer) ends.get(k)).intValue(), 17);
                k++;
            }
        } else {
            app.crashlytics.CrashReporter.getInstance().log("Could not load emote. Type: " + paramDrawable);
        }
        // Runs after every branch, so the text is shown even when the emote type is unsupported
        // and no span was added.
        holder.selectNameView().setText(builder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public final void onLoadCleared(Drawable paramDrawable) {
    }
}
