// Stand-in for android-youtube-player's player implementation (YouTubePlayerImpl, com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views).
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.os.Handler;
import android.os.Looper;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A player with no video behind it: loading, cueing, playing, pausing, seeking and the volume
 * change its state, and its listeners ({@code c}) hear the video id, each state change and, while
 * it plays, the current second once a second, all on the main thread. {@code call(handle, name,
 * args)} is the callers' form of calling a player function by name.
 */
public final class YouTubePlayerImpl implements YouTubePlayer {
    public final Set<YouTubePlayerListener> c = new LinkedHashSet<>();
    public final Object handle = this;
    public String videoId;
    public float currentSecond;
    public int volume = 100;
    public int state = PlayerConstants.PlayerState.UNSTARTED;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != PlayerConstants.PlayerState.PLAYING) {
                return;
            }
            currentSecond += 1f;
            for (YouTubePlayerListener listener : listeners()) {
                listener.onCurrentSecond(YouTubePlayerImpl.this, currentSecond);
            }
            handler.postDelayed(this, 1000L);
        }
    };

    private ArrayList<YouTubePlayerListener> listeners() {
        return new ArrayList<>(c);
    }

    void ready() {
        for (YouTubePlayerListener listener : listeners()) {
            listener.onReady(this);
        }
    }

    private void setState(int newState) {
        handler.removeCallbacks(tick);
        state = newState;
        for (YouTubePlayerListener listener : listeners()) {
            listener.onStateChange(this, newState);
        }
        if (newState == PlayerConstants.PlayerState.PLAYING) {
            handler.postDelayed(tick, 1000L);
        }
    }

    private void setVideo(String id, float startSeconds) {
        videoId = id;
        currentSecond = startSeconds;
        for (YouTubePlayerListener listener : listeners()) {
            listener.onVideoId(this, id);
            listener.onCurrentSecond(this, startSeconds);
        }
    }

    @Override
    public void loadVideo(String id, float startSeconds) {
        setVideo(id, startSeconds);
        // Switches to PLAYING at once, on the calling thread; in the library the embedded player
        // reports its states later, through its bridge.
        setState(PlayerConstants.PlayerState.PLAYING);
    }

    @Override
    public void cueVideo(String id, float startSeconds) {
        setVideo(id, startSeconds);
        setState(PlayerConstants.PlayerState.VIDEO_CUED);
    }

    @Override
    public void play() {
        // Does nothing without a video or while already playing, whereas the library always
        // forwards playVideo to the embedded player.
        if (videoId != null && state != PlayerConstants.PlayerState.PLAYING) {
            setState(PlayerConstants.PlayerState.PLAYING);
        }
    }

    @Override
    public void pause() {
        if (state == PlayerConstants.PlayerState.PLAYING) {
            setState(PlayerConstants.PlayerState.PAUSED);
        }
    }

    @Override
    public void seekTo(float seconds) {
        currentSecond = seconds;
        for (YouTubePlayerListener listener : listeners()) {
            listener.onCurrentSecond(this, seconds);
        }
    }

    @Override
    public void setVolume(int volumePercent) {
        if (volumePercent < 0 || volumePercent > 100) {
            throw new IllegalArgumentException("Volume must be between 0 and 100");
        }
        volume = volumePercent;
    }

    /** Calls a player function by its name, as the embedded player's API names them. */
    public void call(Object target, String function, Object... args) {
        switch (function) {
            case "loadVideo":
                loadVideo((String) args[0], ((Number) args[1]).floatValue());
                break;
            case "cueVideo":
                cueVideo((String) args[0], ((Number) args[1]).floatValue());
                break;
            case "playVideo":
                play();
                break;
            case "pauseVideo":
                pause();
                break;
            case "seekTo":
                seekTo(((Number) args[0]).floatValue());
                break;
            case "setVolume":
                setVolume(((Number) args[0]).intValue());
                break;
            default:
                throw new IllegalArgumentException("Unknown player function " + function);
        }
    }

    /** Stops reporting and forgets the listeners. */
    void release() {
        handler.removeCallbacks(tick);
        c.clear();
        state = PlayerConstants.PlayerState.UNSTARTED;
    }
}
