/*
 * Draws an image in place of a run of characters in a line of text. getSize re-reads the
 * drawable's bounds, returns its width and stretches the line's font metrics so the image fits.
 * draw moves the canvas origin to the text position plus the getVerticalOffset result, draws, and
 * moves it back. The kind field only records which constructor ran, and both kinds lay out and
 * draw the same way.
 */
package app.chat.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class InlineDrawableSpan extends ReplacementSpan {
   public static final int KIND_DEFAULT = 0;

   public final Drawable drawable;
   public final int alignment;
   public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
   public int height;
   public int width;
   /**
    * 0 when built from a GifDrawable, 1 for any other Drawable.
    */
   public final int kind;

   public InlineDrawableSpan(GifDrawable source, int align) {
      super();
      this.kind = 0;
      this.drawable = source;
      this.alignment = align;
      // Size is taken from the bounds already set on the drawable; unset bounds give 0 by 0 until
      // getSize reads them again.
      Rect bounds = source.getBounds();
      this.width = bounds.width();
      this.height = bounds.height();
   }

   public InlineDrawableSpan(Drawable source, int align) {
      super();
      this.kind = 1;
      this.drawable = source;
      this.alignment = align;
      Rect bounds = source.getBounds();
      this.width = bounds.width();
      this.height = bounds.height();
   }

   // 0 aligns the bottom to the descent, 2 centers vertically, anything else sits on the baseline
   public final int getVerticalOffset(Paint.FontMetricsInt metrics) {
      switch (this.kind) {
         default:
            if (this.alignment == 0) {
               // Example: descent 7 and height 20 give -13, so the image bottom sits on the
               // descent line.
               return metrics.descent - this.height;
            } else if (this.alignment == 2) {
               int ascent = metrics.ascent;
               // Example: ascent -28, descent 7 and height 20 give offset (7 + 28 - 20) / 2 = 7
               // and a result of -21, so the image spans -21 to -1, centred in the -28 to 7 text
               // band.
               int offset = (metrics.descent - ascent - this.height) / 2;
               return ascent + offset;
            } else {
               return -this.height;
            }
         case 0:
            if (this.alignment == 0) {
               return metrics.descent - this.height;
            } else if (this.alignment == 2) {
               int ascent = metrics.ascent;
               int offset = (metrics.descent - ascent - this.height) / 2;
               return ascent + offset;
            } else {
               return -this.height;
            }
      }
   }

   @Override
   public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
      switch (this.kind) {
         default:
            Paint.FontMetricsInt metrics = this.fontMetrics;
            paint.getFontMetricsInt(metrics);
            // y is the baseline; adding the offset moves the origin to the image top, and the
            // drawable draws at its own bounds from there.
            y += this.getVerticalOffset(this.fontMetrics);
            canvas.translate(x, (float) y);
            this.drawable.draw(canvas);
            // The reverse translation restores the canvas for whatever is drawn after this span.
            canvas.translate(-x, (float) (-y));
            break;
         case 0:
            metrics = this.fontMetrics;
            paint.getFontMetricsInt(metrics);
            y += this.getVerticalOffset(this.fontMetrics);
            canvas.translate(x, (float) y);
            ((GifDrawable) this.drawable).draw(canvas);
            canvas.translate(-x, (float) (-y));
      }
   }

   @Override
   public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt metrics) {
      int offset;
      int bottom;
      switch (this.kind) {
         default:
            Rect bounds = this.drawable.getBounds();
            this.width = bounds.width();
            bottom = bounds.height();
            this.height = bottom;
            // Without metrics to adjust, only the width is reported.
            if (metrics == null) {
               return this.width;
            }

            offset = this.getVerticalOffset(metrics);
            bottom = offset + this.height;
            // Metrics only grow: an image top above ascent or top pulls them up, and a bottom
            // below descent or bottom pushes them down. Example: with ascent -28, a 30-high image
            // on the baseline gives offset -30, so ascent becomes -30 while descent 7 stays.
            if (offset < metrics.ascent) {
               metrics.ascent = offset;
            }
            break;
         case 0:
            Object source = this.drawable;
            Rect imageBounds = ((GifDrawable) source).getBounds();
            this.width = imageBounds.width();
            bottom = imageBounds.height();
            this.height = bottom;
            if (metrics == null) {
               return this.width;
            }

            offset = this.getVerticalOffset(metrics);
            bottom = offset + this.height;
            if (offset < metrics.ascent) {
               metrics.ascent = offset;
            }

            if (offset < metrics.top) {
               metrics.top = offset;
            }

            if (bottom > metrics.descent) {
               metrics.descent = bottom;
            }

            if (bottom > metrics.bottom) {
               metrics.bottom = bottom;
            }

            return this.width;
      }

      // The non-GIF kind continues here to adjust top, descent and bottom the same way.
      if (offset < metrics.top) {
         metrics.top = offset;
      }

      if (bottom > metrics.descent) {
         metrics.descent = bottom;
      }

      if (bottom > metrics.bottom) {
         metrics.bottom = bottom;
      }

      return this.width;
   }
}
