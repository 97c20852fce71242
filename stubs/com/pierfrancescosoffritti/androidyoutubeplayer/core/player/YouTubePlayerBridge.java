// Stand-in for android-youtube-player's com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge: only the members this app reaches.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

import java.util.Collection;

/** Carries the player's events to its owner's listeners; {@code a} is the owner. */
public final class YouTubePlayerBridge {
    public final YouTubePlayerBridgeCallbacks a;

    public YouTubePlayerBridge(YouTubePlayerBridgeCallbacks owner) {
        this.a = owner;
    }

    /** The player side the bridge reports to: its listeners and the player they are told about. */
    public interface YouTubePlayerBridgeCallbacks {
        Collection<YouTubePlayerListener> getListeners();

        YouTubePlayer getInstance();
    }
}
