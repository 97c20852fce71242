// Stand-in for android-youtube-player's com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.NetworkObserver.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils;

import android.content.Context;

import java.util.ArrayList;

/** Tells its listeners about network changes for the player of a context. */
public class NetworkObserver {
    public final Context context;
    public final ArrayList<Object> listeners = new ArrayList<>();

    /**
     * Only stores the context; the library's observer watches connectivity.
     */
    public NetworkObserver(Context context) {
        this.context = context;
    }
}
