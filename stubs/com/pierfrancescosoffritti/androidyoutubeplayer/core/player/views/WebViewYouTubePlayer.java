// Stand-in for android-youtube-player's com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.view.View;

/** The view that hosts the player {@code r}; nothing is drawn, as no video plays. */
public final class WebViewYouTubePlayer extends View {
    public final YouTubePlayerImpl r = new YouTubePlayerImpl();
    public boolean backgroundPlayback;

    public WebViewYouTubePlayer(Context context) {
        super(context);
    }

    public void setBackgroundPlaybackEnabled$core_release(boolean enabled) {
        // Only stored here; the library uses it to keep playing while the view is hidden.
        backgroundPlayback = enabled;
    }
}
