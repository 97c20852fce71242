// Stand-in for android-youtube-player's com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.LegacyYouTubePlayerView.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.widget.FrameLayout;

/** Holds the player view {@code q}; once attached to a window, the player reports ready. */
public final class LegacyYouTubePlayerView extends FrameLayout {
    public final WebViewYouTubePlayer q;
    private boolean ready;

    public LegacyYouTubePlayerView(Context context) {
        super(context);
        q = new WebViewYouTubePlayer(context);
        addView(q, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebViewYouTubePlayer getWebViewYouTubePlayer$core_release() {
        return q;
    }

    /** Whether the player may play now: always, once created. */
    public boolean getCanPlay$core_release() {
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!ready) {
            ready = true;
            // Ready comes on the first attach, without initialize(), unlike the library, which
            // waits for the embedded player to load.
            post(q.r::ready);
        }
    }

    void release() {
        q.r.release();
    }
}
