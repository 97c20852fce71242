/*
 * Relays fullscreen enter and exit calls from a YouTube player view to every element of that
 * view's list q, casting each element to FullscreenDispatcher and passing it the same arguments.
 * Both calls require the list to be non-empty and throw IllegalStateException before forwarding
 * anything when it is empty.
 */
package app.lorlara.tasks;

import android.view.View;

import helpers.FullscreenListenerRegistry;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.Iterator;

public final class FullscreenDispatcher {
    public final YouTubePlayerView playerView;

    public FullscreenDispatcher(YouTubePlayerView youTubePlayerView) {
        this.playerView = youTubePlayerView;
    }

    public final void notifyEnterFullscreen(View view, FullscreenListenerRegistry fullscreenListenerRegistry) {
        ArrayList arrayList = this.playerView.q;
        // With no element to forward to, the call fails loudly instead of returning with no
        // effect.
        if (arrayList.isEmpty()) {
            throw new IllegalStateException("To enter fullscreen you need to first register a FullscreenListener.");
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((FullscreenDispatcher) it.next()).notifyEnterFullscreen(view, fullscreenListenerRegistry);
        }
    }

    public final void notifyExitFullscreen() {
        ArrayList arrayList = this.playerView.q;
        if (arrayList.isEmpty()) {
            throw new IllegalStateException("To enter fullscreen you need to first register a FullscreenListener.");
        }
        // Elements are called in list order, and an exception thrown by one stops the remaining
        // ones.
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((FullscreenDispatcher) it.next()).notifyExitFullscreen();
        }
    }
}
