/*
 * Takes an image from a Glide load and shows it as a square inline badge inside a chat message's
 * name text. When the resource is ready, it wraps the image in an InlineDrawableSpan sized from
 * the owning message's badgeSize. It then attaches that span to a one-character range of the
 * SpannableStringBuilder and sets the builder back on the view holder's name view. The kind given
 * at construction picks how far past start that range sits, so different kinds place their badge
 * at different characters of the same text. Resources that are not a BitmapDrawable leave the text
 * unchanged.
 */
package app.chat.ui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import app.adapters.ChatMessageViewHolder;
import com.bumptech.glide.request.target.CustomTarget;

// Puts a loaded badge image into the name text as an inline span; the kind picks the span offset.
public final class DrawableSpanTarget extends CustomTarget {
   /**
    * Selects the character offset from start: kinds 0, 1 and 2 use start, 3 uses start+2, 4 uses
    * start+4, and any other value, negatives included, uses start+6.
    */
   public final int kind;
   /**
    * Supplies badgeSize, which is used as both the width and the height of the drawn badge.
    */
   public final ChatMessage owner;
   /**
    * The span is added to this builder, which is then set as the name view's text, so any spans
    * already on it stay and are shown again.
    */
   public final SpannableStringBuilder text;
   /**
    * Base index into text; the chosen offset plus one must stay within the builder's length, or
    * setSpan throws IndexOutOfBoundsException.
    */
   public final int start;
   /**
    * Its selectNameView() result is the view that receives the updated text.
    */
   public final ChatMessageViewHolder label;

   public DrawableSpanTarget(ChatMessage owner, SpannableStringBuilder text, int start, ChatMessageViewHolder label, int kind) {
      super();
      this.kind = kind;
      this.owner = owner;
      this.text = text;
      this.start = start;
      this.label = label;
   }

   private final void onPrepareDrawable(Drawable drawable) {
   }

   private final void onReleaseDrawable(Drawable drawable) {
   }

   private final void onRetryDrawable(Drawable drawable) {
   }

   private final void onFallbackDrawable(Drawable drawable) {
   }

   private final void onCancelDrawable(Drawable drawable) {
   }

   private final void onDrawableUnused(Drawable drawable) {
   }

   @Override
   public final void onLoadCleared(Drawable drawable) {
      int kind = this.kind;
   }

   /**
    * Every branch runs the same steps and differs only in the span offset. For example, start 10
    * with kind 4 puts the badge over the single character at index 14, range 14 to 15. A resource
    * that is not a Drawable makes the cast throw ClassCastException.
    */
   @Override
   public final void onResourceReady(Object resource) {
      switch(this.kind) {
      case 0:
         Drawable drawable = (Drawable)resource;
         if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
            InlineDrawableSpan span = new InlineDrawableSpan(bitmapDrawable, 2);
            ChatMessage message = this.owner;
            int width = message.badgeSize;
            int height = message.badgeSize;
            // A Drawable's bounds start out empty, so they are set here; a badgeSize of 48 gives a
            // square from 0,0 to 48,48.
            span.drawable.setBounds(0, 0, width, height);
            int position = this.start;
            SpannableStringBuilder builder = this.text;
            // For kinds 0 to 2, the span covers exactly the one character at start.
            builder.setSpan(span, position, position + 1, 33);
            // Setting the same builder again with SPANNABLE makes the view show the span that was
            // just added.
            this.label.selectNameView().setText(builder, TextView.BufferType.SPANNABLE);
            return;
         }
         // A drawable that is not a bitmap breaks out of the switch, and no span is added.
         break;
      case 1:
         Drawable drawable1 = (Drawable)resource;
         if (drawable1 instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable1 = (BitmapDrawable)drawable1;
            InlineDrawableSpan span1 = new InlineDrawableSpan(bitmapDrawable1, 2);
            ChatMessage message1 = this.owner;
            int width1 = message1.badgeSize;
            int height1 = message1.badgeSize;
            span1.drawable.setBounds(0, 0, width1, height1);
            int position1 = this.start;
            SpannableStringBuilder builder1 = this.text;
            builder1.setSpan(span1, position1, position1 + 1, 33);
            this.label.selectNameView().setText(builder1, TextView.BufferType.SPANNABLE);
            return;
         }
         break;
      case 2:
         Drawable drawable2 = (Drawable)resource;
         if (drawable2 instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable2 = (BitmapDrawable)drawable2;
            InlineDrawableSpan span2 = new InlineDrawableSpan(bitmapDrawable2, 2);
            ChatMessage message2 = this.owner;
            int width2 = message2.badgeSize;
            int height2 = message2.badgeSize;
            span2.drawable.setBounds(0, 0, width2, height2);
            int position2 = this.start;
            SpannableStringBuilder builder2 = this.text;
            builder2.setSpan(span2, position2, position2 + 1, 33);
            this.label.selectNameView().setText(builder2, TextView.BufferType.SPANNABLE);
            return;
         }
         break;
      case 3:
         Drawable drawable3 = (Drawable)resource;
         if (drawable3 instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable3 = (BitmapDrawable)drawable3;
            InlineDrawableSpan span3 = new InlineDrawableSpan(bitmapDrawable3, 2);
            ChatMessage message3 = this.owner;
            int width3 = message3.badgeSize;
            int height3 = message3.badgeSize;
            span3.drawable.setBounds(0, 0, width3, height3);
            int position3 = this.start;
            SpannableStringBuilder builder3 = this.text;
            // Kind 3 shifts the one-character range two places, to start+2.
            builder3.setSpan(span3, position3 + 2, position3 + 3, 33);
            this.label.selectNameView().setText(builder3, TextView.BufferType.SPANNABLE);
            return;
         }
         break;
      case 4:
         Drawable drawable4 = (Drawable)resource;
         if (drawable4 instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable4 = (BitmapDrawable)drawable4;
            InlineDrawableSpan span4 = new InlineDrawableSpan(bitmapDrawable4, 2);
            ChatMessage message4 = this.owner;
            int width4 = message4.badgeSize;
            int height4 = message4.badgeSize;
            span4.drawable.setBounds(0, 0, width4, height4);
            int position4 = this.start;
            SpannableStringBuilder builder4 = this.text;
            // Kind 4 shifts the range four places, to start+4.
            builder4.setSpan(span4, position4 + 4, position4 + 5, 33);
            this.label.selectNameView().setText(builder4, TextView.BufferType.SPANNABLE);
            return;
         }
         break;
      default:
         Drawable drawable5 = (Drawable)resource;
         if (drawable5 instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable5 = (BitmapDrawable)drawable5;
            InlineDrawableSpan span5 = new InlineDrawableSpan(bitmapDrawable5, 2);
            ChatMessage message5 = this.owner;
            int width5 = message5.badgeSize;
            int height5 = message5.badgeSize;
            span5.drawable.setBounds(0, 0, width5, height5);
            int position5 = this.start;
            SpannableStringBuilder builder5 = this.text;
            // Any other kind shifts the range six places, to start+6.
            builder5.setSpan(span5, position5 + 6, position5 + 7, 33);
            this.label.selectNameView().setText(builder5, TextView.BufferType.SPANNABLE);
            return;
         }
      }

   }
}
