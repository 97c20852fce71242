/*
 * Passes a drawable's redraw and frame-timing requests to its host view. Invalidation redraws the
 * view, and scheduled frames run through the view's own message queue.
 */
package drawables;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

/**
 * Lets an animated drawable drawn inside a view's text (a GIF emote in a chat line, kind 1) redraw
 * that view for each frame and time its frames on the view's thread.
 */
public final class DrawableCallback implements Drawable.Callback {
    public final int kind;
    public final View view;

    public DrawableCallback(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        view.invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // when is an uptime instant, so subtracting the current uptime gives the delay. A frame
        // already due gets a delay of zero or less and runs as soon as possible.
        view.postDelayed(what, when - SystemClock.uptimeMillis());
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        view.removeCallbacks(what);
    }
}
