/*
 * A FrameLayout subclass that adds nothing but one constructor forwarding to FrameLayout's.
 */
package app.lorlara.tasks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame that YouTubePlayerView2 builds on: a FrameLayout that holds the player's views. */
public class BaseYouTubeView extends FrameLayout {
    /**
     * The only constructor, so a subclass must pass a context, attributes and a default style
     * attribute.
     */
    public BaseYouTubeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
