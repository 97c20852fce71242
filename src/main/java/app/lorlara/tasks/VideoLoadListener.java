/*
 * Loads or cues one video when the YouTube player becomes ready, then removes itself from the
 * JsBridge's listener set. The player passed to onReady must be a JsBridge, because both branches
 * and the removal cast it.
 */
package app.lorlara.tasks;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import kotlin.jvm.internal.Intrinsics;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class VideoLoadListener extends AbstractYouTubePlayerListener {
    public final String videoId;
    public final YouTubePlayerView playerView;
    public final boolean autoPlay;

    public VideoLoadListener(String str, YouTubePlayerView youTubePlayerView, boolean z) {
        this.videoId = str;
        this.playerView = youTubePlayerView;
        this.autoPlay = z;
    }

    @Override
    public final void onReady(YouTubePlayer youTubePlayer) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        String str = this.videoId;
        // A null videoId skips loading but still reaches the removal below.
        if (str != null) {
            // The video autoplays only when getCanPlay$core_release() on the view's r returns true
            // and autoPlay is set; otherwise it is cued. Either way it starts at 0 seconds, so a
            // cued abc becomes javascript:cueVideo('abc',0.0).
            if (this.playerView.r.getCanPlay$core_release() && this.autoPlay) {
                JsBridge jsBridge = (JsBridge) youTubePlayer;
                Object[] objArr = {str, 0.0f};
                jsBridge.callJsFunction(jsBridge.webView, "loadVideo", objArr);
            } else {
                JsBridge jsBridge = (JsBridge) youTubePlayer;
                Object[] objArr = {str, 0.0f};
                jsBridge.callJsFunction(jsBridge.webView, "cueVideo", objArr);
            }
        }
        // the listener only handles the first ready event
        ((JsBridge) youTubePlayer).volumeListeners.remove(this);
    }
}
