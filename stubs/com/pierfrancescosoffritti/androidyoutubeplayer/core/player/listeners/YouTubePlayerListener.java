// Stand-in for android-youtube-player's com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

/** Hears a player: ready, state changes, errors, the current second and the video id. */
public interface YouTubePlayerListener {
    /**
     * Lacks the library's onVideoDuration, onVideoLoadedFraction, onApiChange and playback quality
     * and rate callbacks.
     */
    void onReady(YouTubePlayer youTubePlayer);

    void onStateChange(YouTubePlayer youTubePlayer, int state);

    void onError(YouTubePlayer youTubePlayer, int error);

    void onCurrentSecond(YouTubePlayer youTubePlayer, float second);

    void onVideoId(YouTubePlayer youTubePlayer, String videoId);
}
