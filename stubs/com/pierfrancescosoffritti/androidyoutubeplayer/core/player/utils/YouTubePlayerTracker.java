// Stand-in for android-youtube-player's com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

/** Remembers a player's last state, second and video id. */
public class YouTubePlayerTracker extends AbstractYouTubePlayerListener {
    public int state = PlayerConstants.PlayerState.UNKNOWN;
    public float currentSecond;
    /**
     * No videoDuration field, which the library's tracker also keeps.
     */
    public String videoId;

    @Override
    public void onStateChange(YouTubePlayer youTubePlayer, int state) {
        this.state = state;
    }

    @Override
    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
        this.currentSecond = second;
    }

    @Override
    public void onVideoId(YouTubePlayer youTubePlayer, String videoId) {
        this.videoId = videoId;
    }
}
