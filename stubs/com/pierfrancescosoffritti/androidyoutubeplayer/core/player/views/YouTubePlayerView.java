// Stand-in for android-youtube-player's com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The player view: {@code r} holds the player, {@code q} the fullscreen listeners, {@code a()}
 * releases the player.
 */
public class YouTubePlayerView extends FrameLayout {
    public final LegacyYouTubePlayerView r;
    public final ArrayList<Object> q = new ArrayList<>();

    public YouTubePlayerView(Context context) {
        this(context, null, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        // attrs go only to FrameLayout; the library also reads its own attributes, such as
        // autoPlay and videoId.
        super(context, attrs, defStyleAttr);
        r = new LegacyYouTubePlayerView(context);
        addView(r, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Releases the player: it stops and its listeners hear nothing more. */
    public void a() {
        r.release();
    }
}
