// Stand-in for Play services' internal log-level switch map (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/**
 * Maps a log level's ordinal to a channel group: 1 debug, 2 error, 3 warning, 4 verbose, 0 info.
 * Ordinals follow android.util.Log's levels from VERBOSE (2) to ERROR (6).
 */
public final class LevelSwitch {
    public static final int[] map = {0, 0, 4, 1, 0, 3, 2};

    private LevelSwitch() {
    }
}
