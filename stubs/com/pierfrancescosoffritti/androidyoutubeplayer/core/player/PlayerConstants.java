// Stand-in for android-youtube-player's com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

/** Player states and errors as listeners receive them: each constant's ordinal plus one. */
public final class PlayerConstants {
    private PlayerConstants() {
    }

    /**
     * Both PlayerState and PlayerError hold int constants in this stub; android-youtube-player
     * declares both as enums.
     */
    public static final class PlayerState {
        public static final int UNKNOWN = 1;
        public static final int UNSTARTED = 2;
        public static final int ENDED = 3;
        public static final int PLAYING = 4;
        public static final int PAUSED = 5;
        public static final int BUFFERING = 6;
        public static final int VIDEO_CUED = 7;

        private PlayerState() {
        }
    }

    public static final class PlayerError {
        public static final int UNKNOWN = 1;
        public static final int INVALID_PARAMETER_IN_REQUEST = 2;
        public static final int HTML_5_PLAYER = 3;
        public static final int VIDEO_NOT_FOUND = 4;
        public static final int VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER = 5;

        private PlayerError() {
        }
    }
}
