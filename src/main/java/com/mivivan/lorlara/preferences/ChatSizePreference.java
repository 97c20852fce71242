/*
 * Lets the user pick a chat size step on a slider and shows a sample chat line drawn at that size.
 * chatSize is added to fixed base sizes for the text and three inline images, so the preview grows
 * as the value rises. The slider's maximum comes from the SeekBarPreference attributes in XML. n
 * binds the preview and the slider, SeekBarChangeDispatcher receives slider moves with this object
 * and the holder, and saveSize stores the chosen value.
 */
package com.mivivan.lorlara.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.Preference;

import com.mivivan.lorlara.R;

import app.chat.ui.InlineDrawableSpan;
import app.chat.ui.SeekBarChangeDispatcher;

import androidx.preference.R.styleable;
import androidx.preference.PreferenceViewHolder;

public class ChatSizePreference extends Preference {

    public Integer chatSize = 0;
    public final Integer maxChatSize;
    public AppCompatTextView previewText;

    @SuppressLint("PrivateResource")
    public ChatSizePreference(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        V = R.layout.preference_seekbar_component;
        U = R.layout.preference_seekbar_component;

        // Reads the maximum at index 1 of the SeekBarPreference attribute set, giving 0 when it is
        // absent; recycle must follow once the value is taken.
        TypedArray attributes = ctx.obtainStyledAttributes(attrs, styleable.SeekBarPreference);
        maxChatSize = attributes.getInt(1, 0);
        attributes.recycle();
    }

    public final void updatePreview() {
        // Example: chatSize 0 gives 13 sp text, 36 px for the first two images and 50 px for the
        // last; chatSize 4 gives 17, 48 and 62.
        float textSize = 13 + chatSize;
        int bttvEmoteSize = 36 + (3 * chatSize);
        int ffzEmoteSize = 50 + (3 * chatSize);

        // Update text size
        previewText.setTextSize(textSize);

        // Create spannable string
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        // Four placeholder characters: the images cover indexes 0 and 2, leaving index 1 as a gap
        // between them and index 3 before the name.
        spannable.append("\u200A\u200A\u200A ");
        Drawable firstdrawable = q.getResources().getDrawable(R.drawable.gift_image, null);
        firstdrawable.setBounds(0, 0, bttvEmoteSize, bttvEmoteSize);
        InlineDrawableSpan firstimageSpan = new InlineDrawableSpan(firstdrawable, 2);
        spannable.setSpan(firstimageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable secondDrawable = q.getResources().getDrawable(R.drawable.badge_twitch_subscriber, null);
        secondDrawable.setBounds(0, 0, bttvEmoteSize, bttvEmoteSize);
        InlineDrawableSpan secondImageSpan = new InlineDrawableSpan(secondDrawable, 2);
        spannable.setSpan(secondImageSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.append("Viewer: ");
        // Colour runs from index 1 and bold from index 4 to the current end, so both cover the
        // name. They are set before the message is appended and, being exclusive at both ends, do
        // not spread over it.
        spannable.setSpan(
                new ForegroundColorSpan(Color.parseColor("#78B041")),
                1,
                spannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannable.setSpan(
                new StyleSpan(Typeface.BOLD),
                4,
                spannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // The trailing space is replaced by the third image, leaving one space before it.
        spannable.append("Hi! I'm new here  ");
        Drawable thirdDrawable = q.getResources().getDrawable(R.drawable.gifts, null);
        thirdDrawable.setBounds(0, 0, ffzEmoteSize, ffzEmoteSize);
        InlineDrawableSpan thirdImageSpan = new InlineDrawableSpan(thirdDrawable, 2);
        spannable.setSpan(thirdImageSpan, spannable.length() - 1, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        previewText.setText(spannable);
    }

    /** Stores the size picked on the slider (chatSize already follows the slider). */
    public final void saveSize(int size) {
        chatSize = size;
        persistInt(size);
    }

    @Override
    public final Object q(TypedArray a, int index) {
        // No default is read from XML; t takes its value from e(0) instead.
        return null;
    }

    @Override
    public final void t(Object defaultValue) {
        chatSize = e(0);
    }

    @Override
    public final void n(PreferenceViewHolder holder) {
        super.n(holder);

        // Must be found before updatePreview, which writes to previewText.
        previewText = (AppCompatTextView) holder.findViewById(R.id.preview_message);
        updatePreview();

        SeekBar seekBar = (SeekBar) holder.findViewById(R.id.seekbar);
        // Max is set before progress because SeekBar clamps progress to the current max. The
        // listener is attached last, so these calls don't reach it.
        seekBar.setMax(maxChatSize);
        seekBar.setProgress(chatSize);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeDispatcher(this, holder));
    }

}
