// Stand-in for android-youtube-player's com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

/** Controls a player: load or cue a video at a second, play, pause, seek, set the volume (0-100). */
public interface YouTubePlayer {
    /**
     * Has no addListener or removeListener, unlike the library's interface.
     */
    void loadVideo(String videoId, float startSeconds);

    void cueVideo(String videoId, float startSeconds);

    void play();

    void pause();

    void seekTo(float seconds);

    void setVolume(int volumePercent);
}
